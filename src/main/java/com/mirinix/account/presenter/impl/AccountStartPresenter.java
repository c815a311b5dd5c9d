/*
 * Loads the account file for one year and month and shows it as a group. startLoad builds a
 * zero-padded year-month key, then a posted Handler task reads the file through FileUtils or, when
 * none exists, shows an empty group. The read returns in readSuccess, which parses the item list
 * and groups it with ListUtils under the same key.
 */
package com.mirinix.account.presenter.impl;

import static com.mirinix.account.constant.ConfigConstant.ACCOUNT_FILE_NAME;
import static com.mirinix.account.constant.ConfigConstant.USER_FLAG;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.mirinix.account.bean.AccountGroupBean;
import com.mirinix.account.bean.AccountItemList;
import com.mirinix.account.presenter.IAccountStartPresenter;
import com.mirinix.account.utils.FileUtils;
import com.mirinix.account.utils.ListUtils;
import com.mirinix.account.utils.SharePreferenceUtils;

import java.util.List;

public class AccountStartPresenter implements IAccountStartPresenter.Presenter,FileUtils.fileCakkBack{
	
	private IAccountStartPresenter.ViewPresenter viewPresenter;
	
	private FileUtils fileUtils;
	
	private Context mContext;
	
	private String userId;
	
	/**
	 * Year-month key kept for readSuccess, which needs it after the asynchronous read.
	 */
	private String mKey;
	
	public AccountStartPresenter(IAccountStartPresenter.ViewPresenter view,Context context){
		this.viewPresenter = view;
		
		this.viewPresenter.setPresenter(this);

		this.fileUtils = new FileUtils(this);
		
		this.mContext = context;
		
		this.userId = SharePreferenceUtils.getStringSharePerference(mContext, USER_FLAG,
				"0");
		
	}

	@Override
	public void startPresenter() {
		
	}

	@Override
	public void destoryPresenter() {
		
	}

	@Override
	public void startLoad(int year,int month) {
		
		// Months below 10 get a leading zero: month 3 gives the year followed by "03", and month
		// 11 gives the year followed by "11".
		if(month>9){
			mKey = year+""+month;
		}else {
			mKey = year+"0"+month;
		}
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				String accountFilePath = mContext.getFilesDir() + userId +"/"+ ACCOUNT_FILE_NAME+mKey;

				// A missing file still answers the view, with an empty group.
				if (fileUtils.exists(accountFilePath)) {
					fileUtils.readFile(accountFilePath, 1);
				}
				else {
					AccountGroupBean groupItemBean = new AccountGroupBean();
					viewPresenter.onShowList(groupItemBean);

				}
				
			}
		}, 0);

	}


	@Override
	public void saveSuccess(int flag) {
		
	}

	@Override
	public void failed(int flag) {
		
	}

	@Override
	public void readSuccess(String bean, int flag) {
		// Parse or grouping errors are only printed, so the view gets no onShowList for that load.
		try {

			AccountItemList mAccountItemBean = JSON.parseObject(bean, AccountItemList.class);

			AccountGroupBean groupBean = ListUtils.getGroupBean(mAccountItemBean.getList(),mKey);
			
			viewPresenter.onShowList(groupBean);
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
	}

	@Override
	public void readListSuccess(List<AccountGroupBean> list, int flag) {
		
	}

}
