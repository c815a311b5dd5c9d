/*
 * Lists coupons in a pager of CouponsFragment pages: either one page with the tab strip hidden, or
 * two tabs labelled from couponTitle. The caller chooses through the titleNumber extra, which
 * onCreate reads before initView builds the pages. The adapter uses that same number as its page
 * count, so the extra and the fragment list must agree.
 */
package com.quadanix.mirinix.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.fragment.CouponsFragment;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class CouponsActivity extends BaseActivity implements View.OnClickListener{

	private PagerSlidingTabStrip pagerSlidingTabStrip;
	/**
	 * Doubles as the page count returned by getCount, and defaults to 1 when the extra is absent.
	 */
	private int titleSize;
	private final String[] couponTitle = { "可用优惠券", "不可用优惠券" };
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager mCouponViewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mirinix_all_order);
		titleSize = getIntent().getIntExtra("titleNumber", 1);
		initView();
	}
	
	private void initView(){
		findViewById(R.id.rl_title_bar).setVisibility(View.VISIBLE);
		TextView textview = (TextView)findViewById(R.id.mirinix_common_title);
		textview.setText("优惠券");
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		pagerSlidingTabStrip = (PagerSlidingTabStrip)findViewById(R.id.mirinix_all_order_pagerstrip);
		setPagerSlidingAttr(pagerSlidingTabStrip);
		mCouponViewPager = (ViewPager)findViewById(R.id.mirinix_all_order_viewpager);
		// Any value other than 1 builds two pages, but getCount returns titleSize itself, so only
		// 1 or 2 keeps the count in step with the list. ConfirmOrderActivity passes 2.
		if(titleSize == 1){  // 全部类型
			fragments.add(new CouponsFragment(0));
			// The strip is hidden but still bound below; with one page, only couponTitle[0] is
			// ever requested.
			pagerSlidingTabStrip.setVisibility(View.GONE);
		}else{
			fragments.add(new CouponsFragment(0));
			fragments.add(new CouponsFragment(1));
		}
		mCouponViewPager.setAdapter(new  mCouponsAdapter(getSupportFragmentManager()));
		pagerSlidingTabStrip.setViewPager(mCouponViewPager);
	}
	
	private void setPagerSlidingAttr(
			PagerSlidingTabStrip mPagerSlidingTabStrip) {
		mPagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);
		mPagerSlidingTabStrip.setBackgroundColor(getResources().getColor(
				R.color.mirinix_write));
		mPagerSlidingTabStrip.setTextColor(getResources().getColor(
				R.color.mirinix_gray));
		mPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(
				R.color.mirinix_red_c));
		mPagerSlidingTabStrip.setUnderlineHeight((int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, getResources()
						.getDisplayMetrics()));
		// Styling matches AllOrderActivity except for the indicator colour and this 4dip height,
		// against 2dip there.
		mPagerSlidingTabStrip.setIndicatorHeight((int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources()
						.getDisplayMetrics()));
		mPagerSlidingTabStrip.setTextSize(AppUtil.dip2px(this, 15));
	}
	
	class mCouponsAdapter extends FragmentPagerAdapter{

		public mCouponsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return titleSize;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return couponTitle[position];
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so any click here closes the
		// screen.
		finish();
	}
}
