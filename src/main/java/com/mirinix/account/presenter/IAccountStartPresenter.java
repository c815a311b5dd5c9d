/*
 * View and presenter contracts for loading one month's account group, chosen by year and month,
 * and showing it.
 */
package com.mirinix.account.presenter;

import com.mirinix.account.bean.AccountGroupBean;

public interface IAccountStartPresenter {
	
	
	public interface ViewPresenter extends BaseView<Presenter>{
		
		void onShowList(AccountGroupBean groupItemBean);
	}
	
	public interface Presenter extends BasePresenter{
		void startLoad(int year,int month);
	}
}
