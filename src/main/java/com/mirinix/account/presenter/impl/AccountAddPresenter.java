/*
 * Adds, edits and deletes account items kept as JSON lists in per-month files, then broadcasts an
 * upload request and records each file's edit time in a setting file. Work goes through FileUtils:
 * each read or write carries a request code, and the readSuccess, saveSuccess or failed callback
 * uses that code to choose the next step. The pending item, delete id, time key and setting record
 * live in fields, so one operation should complete before another starts on the same instance.
 */
package com.mirinix.account.presenter.impl;

import static com.mirinix.account.constant.ConfigConstant.ACCOUNT_FILE_NAME;
import static com.mirinix.account.constant.ConfigConstant.SETTING_FILE_NAME;
import static com.mirinix.account.constant.ConfigConstant.USER_FLAG;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.mirinix.account.bean.AccountGroupBean;
import com.mirinix.account.bean.AccountItemBean;
import com.mirinix.account.bean.AccountItemList;
import com.mirinix.account.bean.AccountSettingBean;
import com.mirinix.account.presenter.IAccountAddPresenter;
import com.mirinix.account.utils.FileUtils;
import com.mirinix.account.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountAddPresenter implements IAccountAddPresenter.Presenter,
		FileUtils.fileCakkBack {

	private IAccountAddPresenter.ViewPresenter viewPresenter;

	private FileUtils fileUtils;

	private Context mContext;

	// 本地文件地址
	private String accountFilePath;

	private AccountItemList mAccountItemBean;

	/**
	 * Item being saved or edited; it is read again when the asynchronous read returns in
	 * readSuccess.
	 */
	private AccountItemBean mItemBean;

	/**
	 * Read once in the constructor with default "0"; it is part of each path checked with exists.
	 */
	private String userId;

	private static final int CODE_ADD = 2;
	private static final int CODE_EDIT = 3;
	private static final int CODE_DELETE = 4;
	private static final int CODE_SYNC_SETTING = 5;

	private String FilePath;

	private String deleteId;

	/**
	 * Year-month suffix of the account file being edited or deleted, as given by the caller.
	 */
	private String timeKey = "";

	/**
	 * Pending setting-file record, kept in fields for the CODE_SYNC_SETTING branch of readSuccess.
	 */
	private String fileName;

	private String createTime;

	public AccountAddPresenter(Context context,
			IAccountAddPresenter.ViewPresenter view) {

		this.viewPresenter = view;

		view.setPresenter(this);

		this.fileUtils = new FileUtils(this);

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
	public void onSave(AccountItemBean itemBean) {

		// Stored first because the add may finish in readSuccess after an asynchronous read.
		this.mItemBean = itemBean;
		this.viewPresenter.startSave();
		addAccount();
	}

	@Override
	public void failed(int flag) {

		viewPresenter.saveFailed();
	}

	/**
	 * 检测文件
	 */
	public void addAccount() {
		// The file suffix is getYear() followed directly by getMonth(); the same suffix names the
		// file written, uploaded and recorded below.
		accountFilePath = mContext.getFilesDir() + userId + "/" + ACCOUNT_FILE_NAME
				+ mItemBean.getYear() + mItemBean.getMonth();

		// An existing file is appended to in readSuccess; otherwise a new one-item list is written
		// here.
		if (fileUtils.exists(accountFilePath)) {
			fileUtils.readFile(accountFilePath, CODE_ADD);
		} else {
			AccountItemList accountItemList = new AccountItemList();

			accountItemList.getList().add(mItemBean);

			fileUtils.writeFile(mContext, ACCOUNT_FILE_NAME
					+ mItemBean.getYear() + mItemBean.getMonth(),
					accountItemList, CODE_ADD);

			// The upload broadcast and setting update start right after the write is requested,
			// not from its callback.
			startUpload(ACCOUNT_FILE_NAME + mItemBean.getYear()
					+ mItemBean.getMonth());

			syncSettingFile(ACCOUNT_FILE_NAME + mItemBean.getYear()
					+ mItemBean.getMonth(), new Date().getTime() + "");

		}
	}

	/**
	 * 发送开始上传的广播
	 */
	public void startUpload(String fileName) {
		Intent intent = new Intent();
		intent.setAction("com.account.start");
		intent.putExtra(ACCOUNT_FILE_NAME, fileName);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 修改配置文件，记录账簿文件的修改时间
	 */
	public void syncSettingFile(String fileName, String editTime) {
		this.fileName = fileName;
		this.createTime = editTime;

		String settingPath = mContext.getFilesDir() + userId + "/"
				+ SETTING_FILE_NAME;
		// An existing record is replaced in readSuccess; otherwise a one-record list is written
		// and uploaded here.
		if (fileUtils.exists(settingPath)) {
			fileUtils.readFile(settingPath, CODE_SYNC_SETTING);
		} else {
			List<AccountSettingBean> settingBeans = new ArrayList<AccountSettingBean>();

			AccountSettingBean settingBeans2 = new AccountSettingBean();

			settingBeans2.setFileName(fileName);

			settingBeans2.setEditTime(createTime);

			settingBeans.add(settingBeans2);

			fileUtils.writeFile(mContext, SETTING_FILE_NAME, settingBeans,
					CODE_SYNC_SETTING);
			startUpload(SETTING_FILE_NAME);
		}
	}

	/**
	 * 检测文件
	 */
	public void getAccount() {
		accountFilePath = mContext.getFilesDir() + userId + "/" + ACCOUNT_FILE_NAME + timeKey;

		// If the file is missing, the edit stops here and the view gets no callback.
		if (fileUtils.exists(accountFilePath)) {
			fileUtils.readFile(accountFilePath, CODE_EDIT);
		}
	}

	@Override
	public void saveSuccess(int flag) {
		// Add and delete writes end with a view callback. An edit write, with the old entry
		// removed, continues: the old month's file is uploaded and recorded, then addAccount
		// writes the edited item under CODE_ADD, and on success the view gets saveSuccess. A
		// CODE_SYNC_SETTING write matches no branch.
		if (flag == CODE_ADD) {
			viewPresenter.saveSuccess();
		} else if (flag == CODE_DELETE) {
			viewPresenter.deleteSuccess();
		} else if (flag == CODE_EDIT) {
			startUpload(ACCOUNT_FILE_NAME + timeKey);

			syncSettingFile(ACCOUNT_FILE_NAME + timeKey, new Date().getTime()
					+ "");
			addAccount();
		}
	}

	@Override
	public void readSuccess(String bean, int flag) {
		if (flag == CODE_ADD) {
			try {
				mAccountItemBean = JSON.parseObject(bean, AccountItemList.class);

				// Appended with no check for an existing entry with the same id, so saving one
				// item twice stores it twice.
				mAccountItemBean.getList().add(mItemBean);

				fileUtils.writeFile(mContext, ACCOUNT_FILE_NAME
						+ mItemBean.getYear() + mItemBean.getMonth(),
						mAccountItemBean, CODE_ADD);

				startUpload(ACCOUNT_FILE_NAME + mItemBean.getYear()
						+ mItemBean.getMonth());

				syncSettingFile(ACCOUNT_FILE_NAME + mItemBean.getYear()
						+ mItemBean.getMonth(), new Date().getTime() + "");
			} catch (Exception e) {
				// A parse failure here stops the add and reports the failure to the view.
				e.printStackTrace();
				viewPresenter.saveFailed();
			}

		} else if (flag == CODE_EDIT) {

			try {
				// Parses the old month's list; the edited item is added later through saveSuccess
				// and addAccount.
				mAccountItemBean = JSON.parseObject(bean, AccountItemList.class);

				// 删除并替换
				remoeAndReplace(mAccountItemBean);
			} catch (Exception e) {
				e.printStackTrace();
				viewPresenter.saveFailed();
			}
		} else if (flag == CODE_DELETE) {
			try {
				mAccountItemBean = JSON.parseObject(bean, AccountItemList.class);
				doDelete(mAccountItemBean);
			} catch (Exception e) {
				e.printStackTrace();
				viewPresenter.saveFailed();
			}

		} else if (flag == CODE_SYNC_SETTING) {

			try {
				List<AccountSettingBean> beans = JSON.parseArray(bean,
						AccountSettingBean.class);
				// 删掉已经存在的文件记录
				for (AccountSettingBean accountSettingBean : beans) {
					// A record with a null file name does not match here and is kept.
					if(fileName.equals(accountSettingBean.getFileName())){
						// The break right after remove stops the for-each loop before its iterator
						// advances over the changed list.
						beans.remove(accountSettingBean);
						break;
					}
				}
				// 添加新记录
				AccountSettingBean newSettingBean = new AccountSettingBean();
				newSettingBean.setEditTime(createTime);
				newSettingBean.setFileName(fileName);
				beans.add(newSettingBean);
				fileUtils.writeFile(mContext, SETTING_FILE_NAME, beans, CODE_SYNC_SETTING);
				startUpload(SETTING_FILE_NAME);
				
			} catch (Exception e) {
				// Setting-file errors are only printed; the view is not told.
				e.printStackTrace();
			}

		}
	}

	/**
	 * 删除并且替换
	 * 
	 * @param list
	 */
	public void remoeAndReplace(AccountItemList list) {

		// Removes the first entry whose accountId equals the edited item's; with no match the list
		// is written back unchanged to the timeKey file.
		for (int i = 0; i < list.getList().size(); i++) {
			if (list.getList().get(i).getAccountId()
					.equals(mItemBean.getAccountId())) {
				list.getList().remove(i);
				break;
			}

		}

		fileUtils.writeFile(mContext, ACCOUNT_FILE_NAME + timeKey,
				list, CODE_EDIT);
	}

	/**
	 * 删除单个账户
	 */
	public void doDelete(AccountItemList list) {
		// With no match the file is still rewritten, uploaded and given a new edit time.
		for (int i = 0; i < list.getList().size(); i++) {
			// A stored entry with a null accountId throws here. readSuccess then catches it and
			// reports saveFailed instead of deleteSuccess.
			if (list.getList().get(i).getAccountId().equals(deleteId)) {
				list.getList().remove(i);
				break;
			}

		}

		fileUtils.writeFile(mContext, ACCOUNT_FILE_NAME + timeKey,
				list, CODE_DELETE);

		startUpload(ACCOUNT_FILE_NAME + timeKey);

		syncSettingFile(ACCOUNT_FILE_NAME + timeKey, new Date().getTime() + "");
	}

	@Override
	public void onDelete(String id, String timeStr) {
		// Set before the read because doDelete needs them when it returns; a missing file ends the
		// call with no view callback.
		deleteId = id;
		timeKey = timeStr;
		accountFilePath = mContext.getFilesDir() + userId + "/" + ACCOUNT_FILE_NAME + timeKey;

		if (fileUtils.exists(accountFilePath)) {
			fileUtils.readFile(accountFilePath, CODE_DELETE);
		}
	}

	@Override
	public void readListSuccess(List<AccountGroupBean> list, int flag) {

	}

	@Override
	public void onEdit(AccountItemBean itemBean, String timeStr) {
		// timeKey picks the file holding the old entry, while the item's own year and month pick
		// where it is written, so an edit can move an item to another month.
		this.timeKey = timeStr;
		this.mItemBean = itemBean;
		getAccount();
	}

}
