/*
 * Queues the apk in DownloadManager, shows the dialog on the calling page, then waits for the
 * completion broadcast of that one download id. On completion it unregisters itself, marks the
 * dialog complete and, if DownloadManager has a file for the id, opens the installer with read
 * permission on it.
 */
package com.quadanix.mirinix.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.quadanix.mirinix.view.DownLoadDialog;

/**
 * 版本升级：用系统下载管理器下载新版 apk（通知栏显示 title 和 description），
 * 下载时在发起的页面上显示 DownLoadDialog，下载结束后它可关闭，下载成功时打开安装界面
 */
public class ApkDownLoad {

	private static final String APK_TYPE = "application/vnd.android.package-archive";

	private Context mContext;
	private Context mHost;
	private String url;
	private String title;
	private String description;

	public ApkDownLoad(Context context, String url, String title, String description) {
		this.mHost = context;
		// The service, receiver and installer start use the application context, while the page
		// kept in mHost is used only for the dialog.
		this.mContext = context.getApplicationContext();
		this.url = url;
		this.title = title;
		this.description = description;
	}

	/**
	 * 开始下载；url 不是 http/https 地址时抛出 IllegalArgumentException
	 */
	public void execute() {
		final DownloadManager manager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setDescription(description);
		request.setMimeType(APK_TYPE);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS,
				"update.apk");
		final long downloadId = manager.enqueue(request);
		DownLoadDialog.getInstance(mHost, true).show();

		mContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The completion broadcast fires for every download, so other ids, or -1 when
				// there is none, are ignored.
				if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
					return;
				}
				// Unregistered on the first matching broadcast, so this download is handled once.
				mContext.unregisterReceiver(this);
				if (DownLoadDialog.getInstance(mHost, false) != null) {
					DownLoadDialog.getInstance(mHost, false).setComplete();
				}
				// Null when the download did not succeed, in which case the dialog is still marked
				// complete but nothing is installed.
				Uri apk = manager.getUriForDownloadedFile(downloadId);
				if (apk == null) { // 下载失败
					return;
				}
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(apk, APK_TYPE);
				// NEW_TASK is required because the start comes from the application context; the
				// grant lets the installer read the content URI.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				mContext.startActivity(install);
			}
		}, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
}
