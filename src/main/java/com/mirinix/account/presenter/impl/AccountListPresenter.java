/*
 * Loads every account file in the user's directory and passes the resulting groups to the list
 * view. startLoad posts the work to a Handler, lists the files through FileUtils, and either shows
 * an empty list at once or asks FileUtils to read them all, in which case the groups arrive
 * through readListSuccess.
 */
package com.mirinix.account.presenter.impl;

import static com.mirinix.account.constant.ConfigConstant.USER_FLAG;

import android.content.Context;
import android.os.Handler;

import com.mirinix.account.bean.AccountGroupBean;
import com.mirinix.account.presenter.IAccountListPresenter;
import com.mirinix.account.utils.FileUtils;
import com.mirinix.account.utils.SharePreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccountListPresenter implements IAccountListPresenter.Presenter,
		FileUtils.fileCakkBack {

	private IAccountListPresenter.ViewPresenter viewPresenter;

	private FileUtils fileUtils;

	private Context mContext;

	private String userId;

	private List<String> fileList;

	private List<AccountGroupBean> groupBeans;

	public AccountListPresenter(IAccountListPresenter.ViewPresenter view,
			Context context) {
		this.viewPresenter = view;

		this.viewPresenter.setPresenter(this);

		this.fileUtils = new FileUtils(this);

		this.fileList = new ArrayList<String>();

		this.mContext = context;

		this.userId = SharePreferenceUtils.getStringSharePerference(mContext,
				USER_FLAG, "0");
	}

	@Override
	public void startPresenter() {

	}

	@Override
	public void destoryPresenter() {

	}

	@Override
	public void startLoad() {
		this.groupBeans = new ArrayList<AccountGroupBean>();
		viewPresenter.onLoad();
		// A zero delay still runs the task on a later pass of the current thread's looper, after
		// startLoad and onLoad return.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				File file = new File(mContext.getFilesDir() + userId);

				fileList = fileUtils.getFileList(file);

				if (fileList.size() == 0) {
					List<AccountGroupBean> myGroupBeans = new ArrayList<AccountGroupBean>();
					viewPresenter.showList(myGroupBeans);
				} else {
					fileUtils.readFileList(fileList, 1);

				}
				// loadComplete follows both branches, after the empty list is shown or the read of
				// all files is requested.
				viewPresenter.loadComplete();

			}
		}, 0);

	}

	/**
	 * The remaining callbacks are empty; this presenter only requests a list read.
	 */
	@Override
	public void saveSuccess(int flag) {

	}

	@Override
	public void failed(int flag) {

	}

	@Override
	public void readSuccess(String bean, int flag) {

	}

	@Override
	public void readListSuccess(List<AccountGroupBean> list, int flag) {

		viewPresenter.showList(list);

	}
}
