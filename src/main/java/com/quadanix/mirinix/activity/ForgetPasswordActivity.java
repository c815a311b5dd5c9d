/*
 * Lets a user reset the login password or, when the "isUpdatePayPassWord" extra is true, verify
 * ownership before setting a new payment password, using an SMS verification code. Clicks validate
 * the phone and code fields and then send one of three requests through HttpClientUtils. Each
 * request is tagged with a flag (1 reset, 2 send SMS, 3 verify code), and requestSuccess uses that
 * flag to pick the follow-up. Sending the SMS also starts a 60-second countdown on ForgetHanlder
 * that locks the "get code" button. onDestroy clears that countdown.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.io.UnsupportedEncodingException;

/**
 * 重置密码页面
 */
public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener, YdRequestCallback, TipDialog.TipCallBack {
	private EditText mForgetMobile; // 手机号
	private EditText mFoegetNewPwd; // 新密码
	private EditText mVerifyCodeEt; // 验证码
	private TextView mVerifyCode; // 获取验证码
	/**
	 * Drives the resend countdown; each message 0 it handles reposts itself one second later until
	 * TIME reaches zero.
	 */
	private ForgetHanlder forgetHanlder = new ForgetHanlder();
	/**
	 * Seconds left on the countdown; it is decremented once per tick and restored to 60 when the
	 * countdown ends.
	 */
	private int TIME = 60;
	private HttpClientUtils clientUtils;
	/**
	 * Sent as the SMS "type" in payment mode; initView raises it to 3 when the activity is opened
	 * for a payment password.
	 */
	private int resetType = 2; // 3为支付密码重置
	private boolean isUpdatePayPassWord;  // true 是支付密码重置,false为登录密码重置
	private String title;
	private LoadingDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mirinix_forgetpwd);
		loadingDialog = new LoadingDialog(this);
		isUpdatePayPassWord = getIntent().getBooleanExtra("isUpdatePayPassWord", false);
		clientUtils = HttpClientUtils.getInstance();
		initView();
	}

	private void initView() {
		title = getIntent().getStringExtra("title");
		TextView mTitle = (TextView) findViewById(R.id.mirinix_common_title);
		mTitle.setText(title);
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		findViewById(R.id.mirinix_forgetpwd_commit).setOnClickListener(this);
		mVerifyCode = (TextView) findViewById(R.id.mirinix_forget_verify_code);
		mVerifyCode.setOnClickListener(this);
		mVerifyCodeEt = (EditText) findViewById(R.id.mirinix_forget_verify_code_et);
		mForgetMobile = (EditText) findViewById(R.id.mirinix_forgetpwd_phone);
		mFoegetNewPwd = (EditText) findViewById(R.id.mirinix_forget_newpwd);

		// In payment mode the new-password row is hidden because the new payment password is
		// entered on PayPwdActivity after the code is verified.
		if (isUpdatePayPassWord) {
			findViewById(R.id.mirinix_forget_newpwd_layout).setVisibility(
					View.GONE);
			resetType = 3;
		}
	}

	// 处理点击
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mirinix_common_back:
			finish();
			break;

		case R.id.mirinix_forget_verify_code:
			if (mForgetMobile.getText().toString().equals("")) {
				tipDialog.setTipText(getString(R.string.quadanix_login_hint_tel));
				tipDialog.show();
				return;
			}
			// The phone must be exactly 11 characters; only the length is checked here, not the
			// characters.
			if (mForgetMobile.getText().toString().length() != 11) {
				tipDialog.setTipText(getString(R.string.quadanix_login_hint_tel_number));
				tipDialog.setTipImag(R.drawable.dialog_tip_cry_imag);
				tipDialog.show();
				return;
			}
			getSMS();
			// The countdown starts as soon as the request is sent and does not wait for the
			// server's reply, so the button is locked even if sending the SMS fails.
			forgetHanlder.sendEmptyMessage(0);
			break;

		case R.id.mirinix_forgetpwd_commit: // 点击提交

			if (mForgetMobile.getText().toString().equals("")) {
				tipDialog.setTipText(getString(R.string.quadanix_login_hint_tel));
				tipDialog.show();
				return;
			}
			if (mForgetMobile.getText().toString().length() != 11) {
				tipDialog.setTipText(getString(R.string.quadanix_login_hint_tel_number));
				tipDialog.setTipImag(R.drawable.dialog_tip_cry_imag);
				tipDialog.show();
				return;
			}
			if (mVerifyCodeEt.getText().toString().equals("")) {
				tipDialog.setTipText(getString(R.string.quadanix_login_hint_verification));
				tipDialog.show();
				return;
			}

			// Payment mode only checks the code (flag 3); login mode also needs a new password and
			// resets it directly (flag 1).
			if (isUpdatePayPassWord) { //忘记支付密码
				verifyCodeRequest();
			} else { // 忘记登录密码
				if (mFoegetNewPwd.getText().toString().equals("")) {
					tipDialog.setTipText(getString(R.string.quadanix_login_hint_password));
					tipDialog.show();
					return;
				}
				sendRequestReplace();
			}
			// The loading dialog is shown after the request is queued; requestSuccess, requestFail
			// and requestError each dismiss it.
			loadingDialog.show();
			break;

		default:
			break;
		}

	}

	/**
	 * 重置密码
	 */
	private void sendRequestReplace() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("verificationCode", mVerifyCodeEt.getText().toString());
	    params.addBodyParameter("tel", mForgetMobile.getText().toString());
		try {
			// The password is sent as an MD5 digest; if the digest throws, the exception is only
			// printed and the request is sent without a "password" field.
			params.addBodyParameter("password",
					AppUtil.getMd5String(mFoegetNewPwd.getText().toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		clientUtils.sendHttpRequest(this, HttpConfig.Mirinix_Replace, params,
				this, 1);

	}

	/**
	 * 检验验证码
	 */
	private void verifyCodeRequest() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("verificationCode", mVerifyCodeEt.getText().toString());
		// The saved login token is read with an empty-string default, so a user who is not logged
		// in sends an empty token.
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		clientUtils.sendHttpRequest(this, HttpConfig.QUADANIX_VERIFICATION, params, this, 3);
	}

	/**
	 * 短信验证码
	 */
	private void getSMS() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("tel", mForgetMobile.getText().toString());
		if (isUpdatePayPassWord) {
			params.addBodyParameter("type", resetType+"");
		} else {
			params.addBodyParameter("type", "2");
		}
		// The trailing 2 is the flag that requestSuccess sees for this request.
		clientUtils.sendHttpRequest(this, HttpConfig.Mirinix_GetVa, params,
				this, 2);

	}

	// 回调
	@Override
	public void requestSuccess(String data, long flag) {
		switch ((int) flag) {
		case 1:
			// Kept only as the same digest the server is sent, never as the typed text.
			try {
				SPUtils.put(this, "password", AppUtil.getMd5String(mFoegetNewPwd.getText().toString()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			tipDialog.setTipText(getString(R.string.quadanix_psd_success));
			tipDialog.setCancleVisibility(View.GONE);
			// With this activity as the callback, acknowledging the dialog calls know(), which
			// closes the screen after a successful reset.
			tipDialog.setTipCallBack(this);
			tipDialog.show();
			break;
		case 2:
			tipDialog.setTipText(getString(R.string.quadanix_login_hint_send_verifi));
			tipDialog.setCancleVisibility(View.GONE);
			tipDialog.show();
			// The callback is cleared so that acknowledging the "code sent" notice does not
			// trigger a callback left over from an earlier dialog.
			tipDialog.setTipCallBack(null);
			break;
		case 3:
			// The code is verified, so the user moves on to set the payment password, and this
			// screen is closed.
			startActivity(new Intent(this, PayPwdActivity.class));
			finish();
			break;

		default:
			break;
		}

		loadingDialog.dismiss();
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		// Every failed request shows the server's message as it was returned, whatever its flag.
		tipDialog.setTipText(errmsg);
		tipDialog.show();
		loadingDialog.dismiss();
	}

	// 验证码倒计时

	class ForgetHanlder extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
				// For example, the first tick shows 60 and stores 59. After 60 ticks TIME is 0, so
				// the next tick re-enables the button and restores 60.
				if (TIME > 0) {
					mVerifyCode.setEnabled(false);
					mVerifyCode.setText((TIME--)
							+ getString(R.string.quadanix_login_hou_code));
					mVerifyCode.setTextColor(getResources().getColor(
							R.color.mirinix_gray));
					sendEmptyMessageDelayed(0, 1000);
				} else {
					mVerifyCode.setEnabled(true);
					mVerifyCode.setText(getString(R.string.quadanix_login_again_code));
					TIME = 60;
				}
				break;
			}
		}
	};

	@Override
	public void know() {
		finish();
	}

	@Override
	public void onDestroy() {
		// Drops pending countdown ticks so the handler does not update views after the activity is
		// destroyed.
		forgetHanlder.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void mTipcancle() {
		
	}

	@Override
	public void requestError(String msg) {
		loadingDialog.dismiss();
	}
}
