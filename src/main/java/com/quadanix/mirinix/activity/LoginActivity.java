/*
 * Runs one form in two modes, login and register, and reads the current mode back from whether the
 * verification-code row is visible. Button clicks and the keyboard Go action both go through
 * onClick, which checks the input and then sends a request through HttpClientUtils. Each request
 * carries flag 1, 2 or 3, and requestSuccess uses that flag to choose how to handle the response.
 * A successful login or register saves session data with SPUtils and sets the push alias. A
 * Handler counts down the resend delay for the SMS button, and the keyboard listener moves the
 * form up and down.
 */
package com.quadanix.mirinix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.nineoldandroids.animation.ObjectAnimator;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.LoginBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.dialog.TipDialog.TipCallBack;
import com.quadanix.mirinix.fragment.PersonFragment;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.utils.SoftKeyboardStateHelper;
import com.quadanix.mirinix.utils.SoftKeyboardStateHelper.SoftKeyboardStateListener;
import com.quadanix.mirinix.view.BiuEditText;

import java.io.UnsupportedEncodingException;
import java.util.Set;

/**
 * Login screen; request flag 1 is login, 2 is register, 3 is the SMS code.
 **/
@SuppressLint("NewApi") public class LoginActivity extends BaseActivity implements OnClickListener, YdRequestCallback, 
TagAliasCallback, SoftKeyboardStateListener ,TipCallBack, OnEditorActionListener{

	private Button mRegister, mInstantLogin;
	private TextView mLoginGetValidation , mLoginForgetPwd ;
	private BiuEditText mLoginPasswd ;
	private EditText mLoginValidation, mLoginUsername, mLoginInvitation;
	private CheckBox mCheckBox;
	private View mLoginInvitCodeL;
	private RelativeLayout mLoginValidationLayout;
	private SoftKeyboardStateHelper softKeyboardStateHelper ; 
	/**
	 * Runs the resend countdown; onDestroy clears its pending messages.
	 */
	private LoginHanlder loginHanlder ;
	private TranslateAnimation mShowAction, mHiddenAction ;
	private HttpClientUtils clientUtils ;
	private LoadingDialog loadingDialog ;
	/**
	 * The same value is sent as machineCode and set as the push alias. It is built once per
	 * onCreate, so a recreated activity gets a new random suffix.
	 */
	private String alias ;
	/**
	 * Seconds left before another SMS code can be requested. Only the handler changes it, and it
	 * goes back to 60 when it reaches zero.
	 */
	private int TIME = 60 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mirinix_login);
		
		// Must exist before initView, because initView registers this activity as its listener.
		softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.root));
		loginHanlder = new LoginHanlder();
		loadingDialog = new LoadingDialog(this);
		// push alias built from the device id plus a random number
		alias = "an_"+AppUtil.getDeviceId(this)+AppUtil.nextInt(0, 10000);
		initView();
		setAnim();
		clientUtils = HttpClientUtils.getInstance();
		// Runs after initView because it switches views and fills in fields that initView looks
		// up.
		isInvite();
	}

	/**
	 * Opens in register mode when started from a QR invite, prefilling the invitation code.
	 */
	private void isInvite(){
		if(getIntent().getBooleanExtra("is_qrRegister", false)){
			setRegisterViewStatus();
			// Puts the "tel" extra into the invitation-code field, not the phone field; an empty
			// extra leaves the field blank.
			if(!getIntent().getStringExtra("tel").equals("")){
				mLoginInvitation.setText(getIntent().getStringExtra("tel"));
			}
			
		}
	}
	
	/**
	 * Slide animations for showing and hiding the verification code row.
	 */
	private void setAnim() {
		// The Y offset goes from -1 to 0 of the row's own height, so the row slides down into
		// place. mHiddenAction does the reverse, and both take 500 ms.
		mShowAction = new TranslateAnimation(
	            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
	            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
	    mShowAction.setDuration(500);

	    mHiddenAction = new TranslateAnimation(
	            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
	            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
	    mHiddenAction.setDuration(500);
	}

	@SuppressLint("NewApi")
	private void initView(){
		softKeyboardStateHelper.addSoftKeyboardStateListener(this);
		mLoginValidationLayout = (RelativeLayout)findViewById(R.id.mirinix_login_validation);
		mLoginInvitCodeL = findViewById(R.id.quadanix_invitation_code_ll);
		mLoginGetValidation = (TextView)findViewById(R.id.mirinix_login_get_validation);
		mLoginForgetPwd = (TextView)findViewById(R.id.mirinix_login_forget_passwd);
		mLoginInvitation = (EditText)findViewById(R.id.quadanix_invitation_code);
		mLoginPasswd = (BiuEditText)findViewById(R.id.mirinix_login_password_et);
		mLoginUsername = (EditText)findViewById(R.id.mirinix_login_username_et);
		mLoginValidation = (EditText)findViewById(R.id.mirinix_login_validation_et);
		mRegister = (Button)findViewById(R.id.mirinix_register);
		mInstantLogin = (Button)findViewById(R.id.mirinix_instant_login);
		mCheckBox = (CheckBox)findViewById(R.id.mirinix_login_checkbox);
		findViewById(R.id.quadanix_agreement).setOnClickListener(this);
		mRegister.setOnClickListener(this);
		mLoginUsername.setOnEditorActionListener(this);
		mLoginPasswd.setOnEditorActionListener(this);
		mLoginInvitation.setOnEditorActionListener(this);
		mLoginValidation.setOnEditorActionListener(this);
		mInstantLogin.setOnClickListener(this);
		mLoginGetValidation.setOnClickListener(this);
		mLoginForgetPwd.setOnClickListener(this);
		String name = mLoginUsername.getText().toString() ;
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mirinix_login_get_validation:
				// Checks only that the phone is present and exactly 11 characters long; it does
				// not check that they are digits.
				if(mLoginUsername.getText().toString().equals("")){
					tipDialog.setTipText(getString(R.string.quadanix_login_hint_tel));
					tipDialog.show();
				}else if(mLoginUsername.getText().toString().length() != 11){
					tipDialog.setTipText(getString(R.string.quadanix_login_hint_tel_number));
					tipDialog.setTipImag(R.drawable.dialog_tip_cry_imag);
					tipDialog.show();
				}else{
					getSMS();
					// The countdown starts as soon as the request is sent, not when it succeeds,
					// so a failed request still locks the button for about 60 seconds.
					loginHanlder.sendEmptyMessage(0);
				}
			break;
		case R.id.mirinix_login_forget_passwd:
			Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
			intent.putExtra("title", getString(R.string.quadanix_login_get_password));
			startActivity(intent);
			break;
		case R.id.quadanix_agreement:
			Intent intent2 = new Intent(LoginActivity.this, WebViewActivity.class);
			intent2.putExtra("url","file:///android_asset/law.html" );
			intent2.putExtra("title", getString(R.string.quadanix_agreement));
			startActivity(intent2);
			WebViewActivity.isLoadLocal = true ;
			break;
		case R.id.mirinix_register:
			// The mode comes from the row's visibility, so calling setRegisterViewStatus is itself
			// what switches the mode. setAnimation attaches the slide to the row for its next
			// drawing.
			if(!getValidationStatus()){
				setRegisterViewStatus();
				mLoginValidationLayout.setAnimation(mShowAction);
				
			}else{
				setLoginViewStatus();
				mLoginValidationLayout.setAnimation(mHiddenAction);
			}
			break;
		case R.id.mirinix_instant_login:
			if(mLoginUsername.getText().toString().equals("")){
				tipDialog.setTipText(getString(R.string.quadanix_login_hint_tel));
				tipDialog.show();
			}else if(mLoginUsername.getText().toString().length() != 11){
				tipDialog.setTipImag(R.drawable.dialog_tip_cry_imag);
				tipDialog.setTipText(getString(R.string.quadanix_login_hint_tel_number));
				tipDialog.show();
			}else if(mLoginPasswd.getText().toString().equals("")){
				tipDialog.setTipText(getString(R.string.quadanix_login_hint_password));
				tipDialog.show();
			}else if(mLoginPasswd.getText().toString().length()< 6){
				tipDialog.setTipText(getString(R.string.quadanix_login_hint_password_number));
				tipDialog.show();
			}else if(!mCheckBox.isChecked()){
				tipDialog.setTipText(getString(R.string.quadanix_login_hint_agreement));
				tipDialog.show();
			}else{
				// a visible verification row means register mode
				if(getValidationStatus()){
					// In register mode the code must have at least 4 characters, so "123" shows
					// the verification hint and nothing is sent.
					if(!mLoginValidation.getText().toString().equals("") && mLoginValidation.getText().toString().length() >= 4){
						sendRequestRegister();
					}else{
						tipDialog.setTipText(getString(R.string.quadanix_login_hint_verification));
						tipDialog.show();
					}
				}else{
					sendRequestLogin();
				}
			}
			break;
		default:
			break;
			
		}
	}


	/**
	 * Sends the login request.
	 */
	protected void sendRequestLogin() {
		loadingDialog.show();
		RequestParams params = new RequestParams() ;
		params.addBodyParameter("tel", mLoginUsername.getText().toString());
		try {
			// The password is sent as an MD5 hash. If encoding throws, the password parameter is
			// left out and the request is still sent.
			params.addBodyParameter("password", AppUtil.getMd5String(mLoginPasswd.getText().toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("machineCode",alias);
		// Flag 1 sends the response to the login case in requestSuccess.
		clientUtils.sendHttpRequest(this, HttpConfig.Mirinix_Login, params, this, 1);
	}
	
	/**
	 * Sends the register request.
	 */
	private void sendRequestRegister(){
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("tel", mLoginUsername.getText().toString());
		try {
			params.addBodyParameter("password", AppUtil.getMd5String(mLoginPasswd.getText().toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The invitation code is sent as typed, even when it is empty.
		params.addBodyParameter("invitedcode", mLoginInvitation.getText().toString());
		params.addBodyParameter("verificationCode", mLoginValidation.getText().toString());
		params.addBodyParameter("machineCode", alias);
		// Flag 2 sends the response to the register case.
		clientUtils.sendHttpRequest(this, HttpConfig.Mirinix_Register, params, this, 2);
	}
	
	/**
	 * Sends flag 3 with type "1" and does not show the loading dialog; requestSuccess still
	 * dismisses it.
	 */
	private void getSMS(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("tel", mLoginUsername.getText().toString());
		params.addBodyParameter("type", "1");
		clientUtils.sendHttpRequest(this, HttpConfig.Mirinix_GetVa, params, this, 3);
		
	}
	
	/**
	 * Switches the form to login mode.
	 */
	private void setLoginViewStatus(){
		mRegister.setText(getString(R.string.quadanix_register));
		mInstantLogin.setText(getString(R.string.quadanix_login_instant_login));
		mLoginValidationLayout.setVisibility(View.GONE);
		mLoginInvitCodeL.setVisibility(View.GONE);
		mLoginForgetPwd.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Switches the form to register mode.
	 */
	private void setRegisterViewStatus(){
		mRegister.setText(getString(R.string.quadanix_login));
		mInstantLogin.setText(getString(R.string.quadanix_login_instant_register));
		mLoginValidationLayout.setVisibility(View.VISIBLE);
		mLoginInvitCodeL.setVisibility(View.VISIBLE);
		mLoginForgetPwd.setVisibility(View.GONE);
	}
	

	/**
	 * Whether the form is in register mode.
	 * @return true if the verification code row is visible
	 */
	private boolean getValidationStatus(){
		// True means register mode, since only setRegisterViewStatus makes the row visible.
		boolean b = false ;
		if(mLoginValidationLayout.getVisibility() == View.VISIBLE){
			b = true ;
		}else{
			b = false ;
		}
		return b ;
	}

	@Override
	public void requestSuccess(String data, long flag) {
		// Set on every success, including the SMS-code reply.
		PersonFragment.ISFIRSTLOADING = true ;
		switch ((int)flag) {
		case 1:
			LoginBean loginBean = JSON.parseObject(data, LoginBean.class);
			// Login stores the full profile from the response items.
			SPUtils.put(this, "token", loginBean.items.token);
			SPUtils.put(this, "tel", loginBean.items.tel);
			SPUtils.put(this, "nickName", loginBean.items.nickName);
			SPUtils.put(this, "is_login", true);
			SPUtils.put(this, "isSetPwd", loginBean.items.isPayPassword);
			SPUtils.put(this, "fillAmount", loginBean.items.fillAmount);
			SPUtils.put(this, "balance", loginBean.items.balance);
			SPUtils.put(this, "availableBalance", loginBean.items.availableBalance);
			SPUtils.put(this, "freezingAmount", loginBean.items.freezingAmount);
			SPUtils.put(this, "lastOrderPhone", loginBean.items.lastOrderPhone);
			SPUtils.put(this, "lastOrderName", loginBean.items.lastOrderName);
			// The result of setting the alias goes to gotResult, which ignores it.
			JPushInterface.setAlias(this,alias,this);
			// finish does not stop this method, so the broadcast check below still runs.
			finish();
			try {
				// When there are no extras or no "goIntegral" extra, the exception is caught and
				// no broadcast is sent. Only the value "100" sends "openIntegral".
				if(((String) getIntent().getExtras().get("goIntegral")).equals("100")){
					Intent mIntent = new Intent("openIntegral");
					sendBroadcast(mIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			LoginBean loginbean = JSON.parseObject(data, LoginBean.class);
			SPUtils.put(this, "token", loginbean.items.token);
			SPUtils.put(this, "is_login", true);
			// Registration saves the phone from the input field, because it stores only the token
			// from the response.
			SPUtils.put(this, "tel", mLoginUsername.getText().toString());
			sendBroadcast(new Intent("updata_person_data"));
			JPushInterface.setAlias(this,alias,this);
			tipDialog.setTipText(getString(R.string.quadanix_login_hint_register_success));
			tipDialog.show();
			// Registering this activity as the callback means that dismissing the success tip
			// calls mTipcancle, which finishes the activity.
			tipDialog.setTipCallBack(this);
			break;
		case 3:
			tipDialog.setTipText(getString(R.string.quadanix_login_hint_send_verifi));
			tipDialog.show();
			// Clears the callback so that dismissing the SMS notice does not close the screen.
			tipDialog.setTipCallBack(null);
			break;
		default:
			break;
		}
		// Runs for every flag, after the case has been handled.
		loadingDialog.dismiss();
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		
		tipDialog.setTipText(errmsg);
		// Shows the server's message with the sad image, for any flag.
		tipDialog.setTipImag(R.drawable.dialog_tip_cry_imag);
		tipDialog.show();
		loadingDialog.dismiss();
	}

	@Override
	public void requestError(String msg) {
		// A transport error only hides the loading dialog and shows the user no message.
		loadingDialog.dismiss();
	}

	@Override
	public void gotResult(int arg0, String arg1, Set<String> arg2) {
		
	}

	@Override
	public void onSoftKeyboardOpened(int keyboardHeightInPx) {
		// Moves the form up by a third of its height and fades out ll while the keyboard is open;
		// onSoftKeyboardClosed undoes both.
		ObjectAnimator.ofFloat(findViewById(R.id.view), "translationY", -findViewById(R.id.view).getHeight()/3).start();
		ObjectAnimator.ofFloat(findViewById(R.id.ll), "alpha", 0).start();
	}

	@Override
	public void onSoftKeyboardClosed() {
		ObjectAnimator.ofFloat(findViewById(R.id.view), "translationY", 0).start();
		ObjectAnimator.ofFloat(findViewById(R.id.ll), "alpha", 1).start();
	}

	@Override
	public void know() {
		
	}

	@Override
	public void mTipcancle() {
		// Called from the tip dialog; only the registration success path sets this activity as its
		// callback.
		finish();
		
	}
	
	/**
	 * Counts down the resend timer for the SMS code once per second.
	 */
	class LoginHanlder extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Example: TIME 60 becomes 59 on the first message, which shows "59" plus the
				// suffix and schedules the next message one second later. After the message that
				// brings TIME to 0, one more message resets it to 60 and enables the button again.
				if(TIME > 0){
					TIME--;
					mLoginGetValidation.setText(TIME + getString(R.string.quadanix_login_hou_code));
					sendEmptyMessageDelayed(0, 1000);
					// The button stays disabled on every tick, so the countdown cannot be started
					// twice.
					mLoginGetValidation.setEnabled(false);
				}else{
					TIME = 60 ;
					mLoginGetValidation.setText(getString(R.string.quadanix_login_again_code));
					mLoginGetValidation.setEnabled(true);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		// Removes the pending countdown so the handler does not update views after the activity is
		// destroyed.
		loginHanlder.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean b = false;
		switch (actionId) {
		// The Go action on any of the four fields runs the full button-click validation, and
		// returning true consumes the action.
		case EditorInfo.IME_ACTION_GO:
			mInstantLogin.performClick();
			b = true ;
			break;

		default:
			break;
		}
		return b ;
	}
}
