/*
 * View and presenter contracts for loading all account groups: the view hears when loading starts
 * and ends and receives the group list.
 */
package com.mirinix.account.presenter;

import com.mirinix.account.bean.AccountGroupBean;

import java.util.List;

public interface IAccountListPresenter {
	
	public interface ViewPresenter extends BaseView<Presenter>{
		
		void onLoad();
		
		void loadComplete();
		
		void showList(List<AccountGroupBean> groupList);

	}
	
	public interface Presenter extends BasePresenter{
		void startLoad();
	}
}
