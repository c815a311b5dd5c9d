/*
 * Shows the user's coupons as three tabbed pages in a ViewPager, with a title-bar action that
 * opens the coupon code exchange screen. initView fills the fragment list before passing it to
 * AppUtil.initSmartTabLayout, together with the tab titles from a string array resource and the
 * starting tab index, so the list must be complete by then. onClick handles back and the exchange
 * action.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.fragment.CouponNotFragment;
import com.quadanix.mirinix.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import social_sdk_library_project.smarttablayout.SmartTabLayout;
import com.quadanix.activity.integral.CouponExchangeActivity;

/**
 * 类描述：我的优惠券界面
 */
public class CouponActivity extends BaseActivity {

	private SmartTabLayout mPagerSlidingTabStrip;
	private ViewPager mOrderViewPager;
	private List<Fragment> fragmentsCoupon = new ArrayList<Fragment>();// 存放Fragment
	/**
	 * Index of the tab shown first; nothing here changes it from 0.
	 */
	private int currentItem = 0;// TAB序号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.mirinix_common_title)).setText("我的优惠券");
		TextView mirinixCommonText = (TextView) findViewById(R.id.mirinix_common_text);
		mirinixCommonText.setVisibility(View.VISIBLE);
		mirinixCommonText.setText("兑换劵码");
		mirinixCommonText.setOnClickListener(this);
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);

		mOrderViewPager = (ViewPager) findViewById(R.id.pager);
		initFragmentList();
		mPagerSlidingTabStrip = (SmartTabLayout) findViewById(R.id.mirinix_all_order_pagerstrip);
		AppUtil.initSmartTabLayout(getSupportFragmentManager(), CouponActivity.this, mPagerSlidingTabStrip, mOrderViewPager,
				getResources().getStringArray(R.array.quadanix_all_coupon_tab),
				fragmentsCoupon, currentItem);
	}

	/** 初始化Fragment各个状态 **/
	private void initFragmentList() {
		// Each page is the same fragment class, built with position 0 to 2 and a second argument
		// of 1 to 3.
		fragmentsCoupon.add(CouponNotFragment
				.newInstance(0, 1));
		fragmentsCoupon
				.add(CouponNotFragment
						.newInstance(1, 2));
		fragmentsCoupon
				.add(CouponNotFragment
						.newInstance(2, 3));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mirinix_common_back:
			finish();
			break;
		case R.id.mirinix_common_text:
			startActivity(new Intent(CouponActivity.this, CouponExchangeActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
