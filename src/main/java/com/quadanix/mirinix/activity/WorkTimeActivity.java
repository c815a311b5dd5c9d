/*
 * Shows a "work time" screen whose SmartTabLayout and ViewPager page between an MWorkTimeFragment
 * and a DWorkTimeFragment, with titles from the quadanix_all_worktime_tab string array. initView
 * fills the fragment list first, then hands it, the titles and the start page to
 * AppUtil.initSmartTabLayout, which wires tabs and pager together. onClick finishes the screen on
 * back.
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
import com.quadanix.mirinix.fragment.DWorkTimeFragment;
import com.quadanix.mirinix.fragment.MWorkTimeFragment;
import com.quadanix.mirinix.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import social_sdk_library_project.smarttablayout.SmartTabLayout;
import com.quadanix.activity.integral.CouponExchangeActivity;

/**
 * The screen shows two work-time tabs backed by fragments, with titles from
 * quadanix_all_worktime_tab.
 */
public class WorkTimeActivity extends BaseActivity {
	private ViewPager mOrderViewPager;

	/**
	 * Must be filled by initFragmentList before AppUtil.initSmartTabLayout receives it in
	 * initView.
	 */
	private List<Fragment> fragmentsCoupon = new ArrayList<Fragment>();
	private SmartTabLayout mPagerSlidingTabStrip;
	
	/**
	 * Page index passed to initSmartTabLayout as the starting tab; 0 opens MWorkTimeFragment.
	 */
	private int currentItem = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_worktime);
		initView();

	}

	private void initView() {
		
		((TextView) findViewById(R.id.mirinix_common_title)).setText("工作时长");
		// The back view routes to this activity's onClick, which finishes the screen.
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		mOrderViewPager = (ViewPager) findViewById(R.id.pager);

		initFragmentList();
		mPagerSlidingTabStrip = (SmartTabLayout) findViewById(R.id.mirinix_all_order_pagerstrip);
		AppUtil.initSmartTabLayout(getSupportFragmentManager(),this, mPagerSlidingTabStrip, mOrderViewPager,
				getResources().getStringArray(R.array.quadanix_all_worktime_tab), fragmentsCoupon, currentItem);

	}
	private void initFragmentList() {
		fragmentsCoupon.add(new MWorkTimeFragment());
		fragmentsCoupon.add(new DWorkTimeFragment());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mirinix_common_back:
			WorkTimeActivity.this.finish();
			break;
			

		case R.id.mirinix_common_text:
			startActivity(new Intent(WorkTimeActivity.this, CouponExchangeActivity.class));
			break;

		default:
			break;
		}
	}

	public void onDestroy() {
		super.onDestroy();
	}
}
