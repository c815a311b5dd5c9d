/*
 * Uploads one account file, named in the broadcast's extras, for the current user, and picks a
 * monthly or other sync type from the length of the name. The token and user id come from
 * preferences, with "0" as the default. The file is uploaded only if its canonical path lies
 * inside the user's directory, and the upload results are only logged.
 */
package com.quadanix.mirinix.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.mirinix.account.constant.ConfigConstant;
import com.mirinix.account.utils.SharePreferenceUtils;
import com.quadanix.mirinix.utils.UpLoadUtils;
import com.quadanix.mirinix.utils.UpLoadUtils.onUploadCallback;

import java.io.File;
import java.io.IOException;

public class UploadBroadCast extends BroadcastReceiver implements onUploadCallback {

	private String token;
	private String userId;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences config = context.getSharedPreferences("config",Context.MODE_PRIVATE);
		userId = SharePreferenceUtils.getStringSharePerference(context, ConfigConstant.USER_FLAG, "0");

		token = config.getString("token", "0");
		// A missing extra gives null, and the length check below then throws.
		String accountFile = intent.getStringExtra(ConfigConstant.ACCOUNT_FILE_NAME);	
		String year = "";
		String month = "";
		String syncType = "";
		// Monthly account files carry a yyyyMM suffix after the 11-character prefix
		if(accountFile.length() != 17){
			// Other names use sync type "2" and leave year and month empty, so the period sent is
			// just "_".
			syncType = "2";
		}else{
			syncType = "1";
			// For a 17-character name, the six characters after index 11 split into a
			// four-character year and a two-character month, sent as year_month.
			String date = accountFile.substring(11,accountFile.length());
			year = date.substring(0,4);
			month = date.substring(4,date.length());
		}
		Log.e("onReceive", "onReceive"+year+"_"+month);
		File baseDir = new File(context.getFilesDir()+userId);
		File file = new File(context.getFilesDir()+userId+"/"+accountFile);
		if (!isInsideDir(baseDir, file)) {
			return;
		}
		UpLoadUtils.getInstance(context).startUpload(token, year+"_"+month,syncType, accountFile, file, this);
	}

	private static boolean isInsideDir(File baseDir, File file) {
		try {
			// The trailing separator stops a sibling directory whose name starts with the same
			// characters from passing the prefix test; an IOException counts as outside.
			String basePath = baseDir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onSuccess(String request) {
		Log.e("request", "request"+request);
		
	}

	@Override
	public void onFailed(IOException arg1) {
		arg1.printStackTrace();
		
	}


	

}
