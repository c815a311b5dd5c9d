/*
 * Hosts the payment-password setup screen: a pager with two PayPwdFragment pages and an
 * introductory tip shown as soon as the view is built. switchView moves the pager to the second
 * page. The password dialog callbacks have empty bodies, so confirming or cancelling through them
 * does nothing in this class.
 */
package com.quadanix.mirinix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.adapter.MyPagerAdapter;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.dialog.PayPwdDialog;
import com.quadanix.mirinix.fragment.PayPwdFragment;
import com.quadanix.mirinix.view.BanScrollViewPager;

import java.util.ArrayList;

public class PayPwdActivity extends BaseActivity implements View.OnClickListener, PayPwdDialog.UpStatusCallBack{

	public BanScrollViewPager mPayPwdViewPager;
	public static String mPayPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_pay_passwd_main);
		initView();
	}

	private void initView() {
		mPayPwdViewPager = (BanScrollViewPager) findViewById(R.id.quadanix_pay_pwd_viewpager);
		((TextView) findViewById(R.id.mirinix_common_title)).setText(getString(R.string.quadanix_setpwd_title));
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		// Both pages are separate instances of the same fragment; page 0 is shown first.
		ArrayList<Fragment> fragments = new ArrayList<>();
		fragments.add(new PayPwdFragment());
		fragments.add(new PayPwdFragment());
		mPayPwdViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
		tipDialog.setTipText(getString(R.string.quadanix_pay_pwd_title));
		tipDialog.show();
	}
	
	/**
	 * Public so that code holding this activity can advance to page 1; calling it again stays on
	 * page 1.
	 */
	public void switchView(){
		mPayPwdViewPager.setCurrentItem(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mirinix_common_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void commit(String pwd) {

	}

	@Override
	public void cancle() {

	}

}
