/*
 * Submits a smart-refuelling application made up of a name and a phone number. The submit button
 * shows the loading dialog, runs checkData, and only then posts the saved token with both fields
 * to the server. The response's errorCode decides between a success tip, whose buttons close the
 * screen, and a failure tip.
 */
package com.quadanix.mirinix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.BaseBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

/**
 * 智能加油申请
 */
public class IntelligentRefuelingActivity extends BaseActivity implements
		YdRequestCallback {
	private EditText ed_name;
	private EditText ed_phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intelligent_refueling);
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.mirinix_common_title);
		title.setText("智能加油申请");
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_phoneNumber = (EditText) findViewById(R.id.ed_phonenumer);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading dialog appears before validation, so each early return below must
				// dismiss it again.
				loadingDialog.show();
				if (!checkData()) {
					loadingDialog.dismiss();
					return;
				}
				String name = ed_name.getText().toString();
				String phonenumber = ed_phoneNumber.getText().toString();
				HttpClientUtils clientUtils = HttpClientUtils.getInstance();
				RequestParams params = new RequestParams();
				params.addBodyParameter("token",
						SPUtils.get(IntelligentRefuelingActivity.this, "token", "").toString());
				params.addBodyParameter("name",name);
				params.addBodyParameter("phone",phonenumber);
				clientUtils.sendHttpRequest(IntelligentRefuelingActivity.this,
						HttpConfig.SAVEUIR, params, IntelligentRefuelingActivity.this, 1);
			}
		});

	}

	/**
	 * Checks the name before the phone and reports only the first empty field; neither field's
	 * content or format is checked.
	 */
	private boolean checkData() {
		String name = ed_name.getText().toString();
		String phonenumber = ed_phoneNumber.getText().toString();
		if (TextUtils.isEmpty(name)) {
			tipDialog.setTipText("请填写姓名");
			tipDialog.show();
			return false;
		}else if (TextUtils.isEmpty(phonenumber)) {
			tipDialog.setTipText("请填写电话");
			tipDialog.show();
			return false;
		}
		return true;
	}

	@Override
	public void requestSuccess(String data, long flag) {
		loadingDialog.dismiss();
		switch ((int) flag) {
		case 1:
			BaseBean mBaseBean=JSON.parseObject(data, BaseBean.class);
			// Only errorCode "1" counts as success, and putting the constant first means a missing
			// errorCode falls through to the failure tip.
			if ("1".equals(mBaseBean.errorCode)) {
				tipDialog.setTipText("提交成功");
				// Both buttons of the success dialog close the activity, so the user leaves the
				// screen whichever button they press.
				tipDialog.setTipCallBack(new TipDialog.TipCallBack() {
					@Override
					public void mTipcancle() {
						finish();
					}
					@Override
					public void know() {
						finish();
					}
				});
				tipDialog.show();
			} else {
				tipDialog.setTipText("提交失败");
				tipDialog.show();
			}
			break;
		}

	}

	/**
	 * Failures and errors only dismiss the loading dialog; no message is shown, and the fields are
	 * kept so the user can submit again.
	 */
	@Override
	public void requestFail(String errmsg, String code, long flag) {
		loadingDialog.dismiss();
	}
	@Override
	public void requestError(String msg) {
		loadingDialog.dismiss();
	}
}
