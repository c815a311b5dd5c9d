/*
 * Syncs account setting files from a server when a broadcast arrives, then announces the end with
 * a "com.account.callback" broadcast. onReceive starts reading the local setting list and requests
 * file info. requestSuccess fetches the settings list, readWebSuccess parses it and compares it
 * with the local list, startDownLoad fetches new or changed files, and success saves the web list
 * before the final broadcast. The HTTP, file and download helpers call back into this object with
 * flags, and the fields carry state between those callbacks.
 */
package com.quadanix.mirinix.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.mirinix.account.bean.AccountGroupBean;
import com.mirinix.account.bean.AccountSettingBean;
import com.mirinix.account.bean.DownLoadBean;
import com.mirinix.account.constant.ConfigConstant;
import com.mirinix.account.utils.FileUtils;
import com.mirinix.account.utils.FileUtils.fileCakkBack;
import com.mirinix.account.utils.SharePreferenceUtils;
import com.quadanix.mirinix.bean.account.DownLoadParams;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.DownLoadUtils;
import com.quadanix.mirinix.utils.DownLoadUtils.DownLoadCallBack;
import com.quadanix.mirinix.utils.HttpClientUtils;

import java.util.ArrayList;
import java.util.List;

public class DownLoadBroadCast extends BroadcastReceiver implements	DownLoadCallBack, fileCakkBack, YdRequestCallback {

	/**
	 * These flags go to the helpers and come back in callbacks, to tell apart the settings-info
	 * request, the local read and the data-file download.
	 */
	private static final int DOWN_LOAD_SETTING = 1;

	private static final int READ_LOCAL_SETTING = 2;
	private static final int DOWN_DATA_FILE = 3; 
	private Context mContext;
	private DownLoadUtils mDownLoadUtils;
	private HttpClientUtils clientUtils;
	/**
	 * Entries parsed from the local settings file; this stays the empty list if that read has not
	 * reported back yet.
	 */
	private List<AccountSettingBean> listLocal = new ArrayList<AccountSettingBean>();
	/**
	 * Entries parsed from the server's settings list; the whole list is written to disk once the
	 * downloads succeed.
	 */
	private List<AccountSettingBean> listWeb = new ArrayList<AccountSettingBean>();
	private FileUtils fileUtils;
	/**
	 * The directory part of the settings URL, set in requestSuccess and put before each file name
	 * in startDownLoad.
	 */
	private String downLoadUrl;
	private String userId;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The local read starts before the web request and nothing here waits for it, so
		// readWebSuccess may run while listLocal is still empty.
		this.mContext = context;
		this.mDownLoadUtils =  new DownLoadUtils();
		// The user id defaults to "0" and forms part of the local settings path.
		userId = SharePreferenceUtils.getStringSharePerference(mContext, ConfigConstant.USER_FLAG, "0");
		fileUtils = new FileUtils(this);
		
		fileUtils.readFile(mContext.getFilesDir()+userId+"/"+ConfigConstant.SETTING_FILE_NAME, READ_LOCAL_SETTING);
		startGetUrl();
	}
	
	
	public void startGetUrl(){
		clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		// The token comes from the "config" preferences and is "0" if absent; the request sends
		// type "2" with an empty file name.
		SharedPreferences sp = mContext.getSharedPreferences("config",Context.MODE_PRIVATE);
		String token = sp.getString("token", "0");

		params.addBodyParameter("token", token); 
		params.addBodyParameter("type", "2"); 
		params.addBodyParameter("fileName","");
		clientUtils.sendHttpRequest(mContext, HttpConfig.QUADANIX_ACCOUNT_GET_INFO, params, this,DOWN_LOAD_SETTING);
	}

	/**
	 * Each path that ends the sync, whether it succeeds, fails or finds nothing to download, sends
	 * this broadcast so that a listener can go on.
	 */
	public void startLoad(){
		Intent intent = new Intent();
		intent.setAction("com.account.callback");
		mContext.sendBroadcast(intent);
	}

	
	

	@Override
	public void success(int flag) {
		switch (flag) {
		case DOWN_DATA_FILE:
			// Saves the whole web list, not just the downloaded subset, so the next checkUpdate
			// finds every current entry locally; the broadcast follows 2000 ms later on the main
			// thread.
			fileUtils.writeFile(mContext, ConfigConstant.SETTING_FILE_NAME, listWeb, flag);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				
				@Override
				public void run() {
					startLoad();
				}
			}, 2000);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void failed() {
		// The callback goes out on the main thread, whichever thread reports the failure.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				startLoad();
			}
		});
	}

	@Override
	public void saveSuccess(int flag) {
		
	}

	@Override
	public void readSuccess(String bean, int flag) {
		// Only the local settings read is handled, and its JSON array replaces listLocal.
		switch (flag) {
		case READ_LOCAL_SETTING:
			listLocal = JSON.parseArray(bean, AccountSettingBean.class);
			break;

		default:
			break;
		}
	}
	
	
	public void startDownLoad(List<AccountSettingBean> urlList){
		List<DownLoadParams> list = new ArrayList<DownLoadParams>();
		// Each file URL is downLoadUrl plus "/" plus the entry's name, so "a/b" and "c" give
		// "a/b/c"; requestSuccess must have set downLoadUrl first.
		for(int i = 0;i<urlList.size();i++){
			DownLoadParams downLoadParams = new DownLoadParams();
			downLoadParams.setFileUrl(downLoadUrl+"/"+urlList.get(i).getFileName());
			downLoadParams.setFileName(urlList.get(i).getFileName());
			list.add(downLoadParams);
		}
		
		mDownLoadUtils.startDownLoad(list, mContext, this, DOWN_DATA_FILE);
	}


	@Override
	public void failed(int flag) {
		
	}


	@Override
	public void readListSuccess(List<AccountGroupBean> list, int flag) {
		
		
	}

	@Override
	public void readWebSuccess(String bean) {
		Log.e("bean", "bean"+bean);
		listWeb = JSON.parseArray(bean, AccountSettingBean.class);
		// With no local list, every web entry is downloaded; when both lists are empty the call
		// goes through checkUpdate and ends at once in startLoad.
		if(listLocal.size() == 0 && listWeb.size() != 0){
			startDownLoad(listWeb);
		}else{
			checkUpdate(listWeb);
		}
		
	}

	
	// Downloads only the files whose name and edit time differ from the local copy
	public void checkUpdate(List<AccountSettingBean> list){
		// Works on a copy, so that entries can be removed while the original list is being
		// iterated without a ConcurrentModificationException.
		List<AccountSettingBean> listNew = new ArrayList<AccountSettingBean>();
		listNew.addAll(list);
		for(AccountSettingBean web : list){
			for(AccountSettingBean local : listLocal){
				// A web entry is kept only if no local entry has both the same name and the same
				// edit time, so a file with the same name and a newer edit time is downloaded
				// again; a null name or edit time throws here.
				if(web.getFileName().equals(local.getFileName())&&web.getEditTime().equals(local.getEditTime())){
					listNew.remove(web);
				}
			}
		}
		if(listNew.size() ==0){
			startLoad();
		}else{
			startDownLoad(listNew);
		}
		
	}
	
	@Override
	public void requestSuccess(String data, long flag) {
		// Only DOWN_LOAD_SETTING is handled; any other flag is ignored.
		switch ((int)flag) {
		case DOWN_LOAD_SETTING:
			try {
				DownLoadBean downLoadBean = JSON.parseObject(data, DownLoadBean.class);
				// Any other errorcode, or a parse or null failure, ends the sync with startLoad.
				if (downLoadBean.getErrorcode().equals("1")) {
					// An empty file list means there is nothing to sync.
					if(downLoadBean.getItems().getFilelist().size() == 0){
						startLoad();
						return;
					}
					String url = downLoadBean.getItems().getFilelist().get(0).getUrl();
					// Keeps everything before the last slash, so "a/b/list" gives "a/b"; a URL
					// with no slash makes substring(0, -1) throw, and the catch turns that into
					// startLoad.
					downLoadUrl = url.substring(0, url.lastIndexOf("/"));
					DownLoadParams downLoadParams = new DownLoadParams();
					downLoadParams.setFileUrl(url);
					// The list is fetched under SETTING_CACHE_NAME, so the setting file itself is
					// written only in success, after the data files arrive.
					downLoadParams.setFileName(ConfigConstant.SETTING_CACHE_NAME);
					mDownLoadUtils.readDownLoad(downLoadParams, mContext, this, DOWN_LOAD_SETTING);
				} else {
					startLoad();
				}
			} catch (Exception e) {
				e.printStackTrace();
				startLoad();
			}

			break;
		}
		
	}


	@Override
	public void requestFail(String errmsg, String code, long flag) {
		// Both kinds of request failure end the sync with the broadcast and do not retry.
		Log.e("requestFail", "requestFail"+errmsg);
		startLoad();
	}


	@Override
	public void requestError(String msg) {
		Log.e("requestError", "requestError"+msg);
		startLoad();
	}
}
