/*
 * Activity shown as a dialog when the account has to sign in again. On creation it clears the
 * stored "is_login" flag and shows the text from the "content" extra. Its buttons lead to the main
 * screen or the login screen. onResume closes it once "is_login" is true again, so coming back
 * from a successful login dismisses it.
 */
package com.quadanix.mirinix.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.LoginActivity;
import com.quadanix.mirinix.activity.MainActivity;
import com.quadanix.mirinix.utils.SPUtils;

/**
 * 账号在异地登录
 */
@SuppressLint("InflateParams")
public class AnotherPlaceLogin extends Activity implements View.OnClickListener{

	private TextView mDialogHintText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_another_place_dialog);
		
		// Cleared before anything else, so the check in onResume keeps this activity open until a
		// new login stores true.
		SPUtils.put(this, "is_login", false);
		
		String content = getIntent().getStringExtra("content");
		
		init(content);
	}
	
	/**
	 * 点击外部不让销毁
	 */
	@SuppressLint("NewApi")
	private void init(String content) {
		findViewById(R.id.quadanix_another_place_cancle).setOnClickListener(this);
		findViewById(R.id.quadanix_another_place_commit).setOnClickListener(this);
		
		mDialogHintText = (TextView) findViewById(R.id.quadanix_other_place_text);
		mDialogHintText.setText(content);
		
		// Touches outside the window do not finish it; the user must pick a button or press back.
		setFinishOnTouchOutside(false);
	}

	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quadanix_another_place_cancle://去首页
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		case R.id.quadanix_another_place_commit://去登录
			// No finish here: the activity stays underneath, and onResume closes it when the login
			// screen returns with "is_login" set.
			startActivity(new Intent(this, LoginActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The cast expects the stored value to be a Boolean; false is the default when the key is
		// absent.
		if((Boolean) SPUtils.get(this, "is_login", false)){
			finish();
		}
	}
	
	/**
	 * 获取内容信息
	 * @return
	 */
	public String getmDialogHintText() {
		return mDialogHintText.getText().toString();
	}

	/**
	 * 设置信息
	 * @param mDialogHintText2 内容
	 * 如：请重新登录等
	 */
	public void setmDialogHintText(String mDialogHintText2) {
		mDialogHintText.setText(mDialogHintText2);;
	}
	
	
	/**
	 * Runs the normal back handling, which finishes this activity, and then also opens the main
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		startActivity(new Intent(this,MainActivity.class));
	};
}
