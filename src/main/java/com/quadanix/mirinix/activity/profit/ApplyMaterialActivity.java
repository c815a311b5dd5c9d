/*
 * Lets the user fill in a name, an ID number and a phone number, checks them on the device, and
 * posts them with the stored token to the commit endpoint. The commit button's click handler
 * checks the fields in order: name, ID, phone present, then phone length. The request is sent only
 * when every check passes. The outcome comes back through the YdRequestCallback methods: success
 * moves on to SubmitMaterialActivity, failure shows the server's message, and error only hides the
 * loading dialog.
 */
package com.quadanix.mirinix.activity.profit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

/**
 * 申请资料
 * 
 *
 */
public class ApplyMaterialActivity extends BaseActivity implements YdRequestCallback{

	private EditText mPushName;

	private EditText mPushID;

	private EditText mPushPhone;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mirinix_apply_material);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.mirinix_common_title))
		.setText(getString(R.string.quadanix_apply_meterial_title));
		mPushName = (EditText) findViewById(R.id.quadanix_apply_push_name);
		mPushID = (EditText) findViewById(R.id.quadanix_apply_push_id);
		mPushPhone = (EditText) findViewById(R.id.quadanix_apply_push_phone);
		findViewById(R.id.commit_apply).setOnClickListener(this);
		findViewById(R.id.mirinix_common_title).setOnClickListener(this);
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
	}

	/**
	 * Values are read from the fields at send time, so they are exactly what passed validation.
	 * The token comes from SPUtils and falls back to an empty string when none is stored. This
	 * activity is passed as both the context and the callback.
	 */
	private void sendCommitRequest() {
		HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("idcard", mPushID.getText().toString());
		params.addBodyParameter("trueName", mPushName.getText().toString());
		params.addBodyParameter("tel", mPushPhone.getText().toString());
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		httpClientUtils.sendHttpRequest(this, HttpConfig.QUADANIX_COMMIT_DT, params, this,1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mirinix_common_back:
			finish();
			break;
		case R.id.commit_apply:
			if (mPushName.getText().toString().equals("")) {
				tipDialog.setTipText(getString(R.string.quadanix_apply_name));
				tipDialog.show();
			}else if(mPushID.getText().toString().equals("") || mPushID.getText().toString().length()!=15 && mPushID.getText().toString().length()!=18){
				tipDialog.setTipText(getString(R.string.quadanix_apply_id));
				tipDialog.show();
			}else if(mPushPhone.getText().toString().equals("")){
				tipDialog.setTipText(getString(R.string.quadanix_login_hint_tel));
				tipDialog.show();
			}else if(mPushPhone.getText().toString().length()!=11){
				tipDialog.setTipText(getString(R.string.quadanix_perfect_order_tel));
				tipDialog.show();
			}else{
				sendCommitRequest();
				loadingDialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void requestSuccess(String data, long flag) {
		// The next screen is started before finish(), so the user lands on the submitted page
		// rather than returning to this form.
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
		// A transport error only hides the spinner and shows the user no message.
		loadingDialog.dismiss();
	}
}
