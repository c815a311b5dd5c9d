/*
 * Collects a free-text feedback message and posts it, with the saved login token, to the feedback
 * endpoint, then reports the outcome in dialogs. The submit button passes through a non-empty
 * check to commitFeedBack, which shows a loading dialog and sends the request with this activity
 * as callback. The callback methods below then close the loading dialog; on success this waits
 * until the user acknowledges the tip, and the activity then finishes.
 */
package com.quadanix.mirinix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

public class OpinionActivity extends BaseActivity implements View.OnClickListener,
		YdRequestCallback {

	private EditText mOpinEdit;
	/**
	 * Shown while the request is in flight; every callback path eventually dismisses it.
	 */
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_opinion);
		// Created before initView, so it exists before any click can reach commitFeedBack.
		loadingDialog = new LoadingDialog(this);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.mirinix_common_title))
				.setText(getString(R.string.quadanix_opinion_title));
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		findViewById(R.id.quadanix_opin_commit).setOnClickListener(this);
		mOpinEdit = (EditText) findViewById(R.id.quadanix_opin_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mirinix_common_back:
			finish();
			break;
		case R.id.quadanix_opin_commit:
			// Only an exactly empty string is rejected; text made only of spaces is still
			// submitted.
			if (mOpinEdit.getText().toString().equals("")) {
				tipDialog.setTipText("请输入您的反馈意见");
				tipDialog.show();
			} else {
				commitFeedBack();
			}
			break;
		}
	}

	private void commitFeedBack() {
		loadingDialog.show();
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		// A missing token is sent as an empty string.
		params.addBodyParameter("token", SPUtils.get(this, "token", "")
				.toString());
		params.addBodyParameter("content", mOpinEdit.getText().toString());
		// Flag 1 is handed back to the callbacks, but none of them branch on it.
		clientUtils.sendHttpRequest(this, HttpConfig.QUADANIX_FEEDBACK, params,
				this, 1L);
	}

	@Override
	public void requestSuccess(String data, long flag) {
		tipDialog.setTipText(getString(R.string.quadanix_commit_success));
		// The loading dialog stays up behind the success tip until know() runs, which dismisses it
		// and closes the screen.
		tipDialog.setTipCallBack(new TipDialog.TipCallBack() {

			@Override
			public void mTipcancle() {

			}

			@Override
			public void know() {
				loadingDialog.dismiss();
				finish();
			}
		});
		tipDialog.show();
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		tipDialog.setTipText(errmsg);
		tipDialog.show();
		loadingDialog.dismiss();
	}

	@Override
	public void requestError(String msg) {
		// Network errors only close the loading dialog; no message is shown.
		loadingDialog.dismiss();
	}

}
