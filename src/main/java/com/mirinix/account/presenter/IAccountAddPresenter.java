/*
 * Pairs view and presenter contracts for adding, editing and deleting an account item: the view
 * gets save-start, success and failure callbacks, and the presenter gets the three actions.
 */
package com.mirinix.account.presenter;

import com.mirinix.account.bean.AccountItemBean;

public interface IAccountAddPresenter {

	public interface ViewPresenter extends BaseView<Presenter> {
		void startSave();

		void saveSuccess();

		void saveFailed();
		
		void deleteSuccess();
		
		void editSuccess();

	}

	public interface Presenter extends BasePresenter {
		void onSave(AccountItemBean itemBean);

		void onDelete(String id, String timeKey);
		
		void onEdit(AccountItemBean itemBean, String timeKey);
	}

}
