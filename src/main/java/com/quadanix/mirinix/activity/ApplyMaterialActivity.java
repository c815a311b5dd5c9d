/*
 * Collects a name, ID card number and phone number for an application, checks them locally, and
 * posts them with the stored token. Validation in onClick gates sendCommitRequest. The loading
 * dialog shown after sending is dismissed by whichever callback the request reaches. On success
 * the screen opens SubmitMaterialActivity and finishes.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

public class ApplyMaterialActivity extends BaseActivity implements
		YdRequestCallback {
	private LoadingDialog loadingDialog;
	private EditText mPushName;
	private EditText mPushID;
	private EditText mPushPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mirinix_apply_material);
		loadingDialog = new LoadingDialog(this);
		initView();
	}

	private void initView() {
		findViewById(R.id.commit_apply).setOnClickListener(this); //申请
		findViewById(R.id.mirinix_common_title).setOnClickListener(this);
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		TextView textview = (TextView) findViewById(R.id.mirinix_common_title);
		mPushName = (EditText) findViewById(R.id.quadanix_apply_push_name);
		mPushID = (EditText) findViewById(R.id.quadanix_apply_push_id);
		mPushPhone = (EditText) findViewById(R.id.quadanix_apply_push_phone);
		textview.setText(getString(R.string.quadanix_apply_meterial_title));
	}

	/**
	 * 提交申请  
	 */
	private void sendCommitRequest() {
		HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("idcard", mPushID.getText().toString());
		params.addBodyParameter("trueName", mPushName.getText().toString());
		params.addBodyParameter("tel", mPushPhone.getText().toString());
		// The saved login token goes with the form; when none is stored, an empty string is sent.
		params.addBodyParameter("token", SPUtils.get(this, "token", "")
				.toString());
		// The flag 1L comes back to the callbacks, which ignore it because this screen sends only
		// one kind of request.
		httpClientUtils.sendHttpRequest(this, HttpConfig.QUADANIX_COMMIT_DT,
				params, this, 1L);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.commit_apply: // 提交
			// Checks run in this order and stop at the first failure, each showing one tip: empty
			// name, ID length, empty phone, phone length. Lengths count the raw text, so spaces
			// count too.
			if (mPushName.getText().toString().equals("")) {
				tipDialog.setTipText(getString(R.string.quadanix_apply_name));
				tipDialog.show();
			} else if(mPushID.getText().toString().equals("") || !(mPushID.getText().toString().length() == 15 || mPushID.getText().toString().length() == 18)){//身份证必须是15或者18位
				tipDialog.setTipText(getString(R.string.quadanix_apply_id));
				tipDialog.show();
			} else if (mPushPhone.getText().toString().equals("")) {
				tipDialog.setTipText(getString(R.string.quadanix_login_hint_tel));
				tipDialog.show();
			} else if(mPushPhone.getText().toString().length() != 11){
				tipDialog.setTipText(getString(R.string.quadanix_perfect_order_tel));
				tipDialog.show();
			} else {
				 sendCommitRequest();
				 loadingDialog.show();
			}
			break;
		}
	}

	@Override
	public void requestSuccess(String data, long flag) {
		startActivity(new Intent(ApplyMaterialActivity.this, SubmitMaterialActivity.class));
		loadingDialog.dismiss();
		finish();
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		loadingDialog.dismiss();
		tipDialog.setTipText(errmsg);
		tipDialog.show();
	}

	@Override
	public void requestError(String msg) {
		// Only the dialog closes here; the user stays on the form with no message.
		loadingDialog.dismiss();
	}
}
