/*
 * Loading dialog with the project's dialog style and layout; outside touches are ignored, while
 * the default cancelable state keeps the back key working.
 */
package com.quadanix.mirinix.dialog;

import android.app.Dialog;
import android.content.Context;

import com.quadanix.savelo.R;

/**
 * 网络请求时的等待框：转圈加"加载中..."，点外面不消失，返回键可关闭
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.mirinix_loading_dialog);
		setCanceledOnTouchOutside(false);
	}
}
