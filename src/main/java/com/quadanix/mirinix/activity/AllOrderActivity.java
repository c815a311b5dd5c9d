/*
 * Shows a user's orders as four swipeable tabs, on a titled screen with a back button and a text
 * button that opens the phone dialer. initView builds one list fragment per tab and gives each its
 * type number and label through arguments. It hands the list to an inner FragmentPagerAdapter,
 * which serves pages from that list and tab titles from the same string array. The tab strip is
 * styled first and bound to the pager last, once the adapter is in place.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.quadanix.mirinix.fragment.CompleteOrderFragment;
import com.quadanix.mirinix.fragment.OrderFragment;
import com.quadanix.mirinix.fragment.SendOrderFragment;
import com.quadanix.mirinix.fragment.WaitOrderFragment;
import com.quadanix.mirinix.transfomer.AccordionTransformer;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class AllOrderActivity extends BaseActivity implements
		View.OnClickListener {

	protected PagerSlidingTabStrip mPagerSlidingTabStrip;
	protected ViewPager mOrderViewPager;
	/**
	 * Its order decides which page each tab shows, and its size is the page count the adapter
	 * reports.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mirinix_all_order);
		initView();
	}

	protected void initView() {
		findViewById(R.id.rl_title_bar).setVisibility(View.VISIBLE);
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.mirinix_all_order_pagerstrip);
		TextView mCommonText = (TextView)findViewById(R.id.mirinix_common_text);
		mCommonText.setVisibility(View.VISIBLE);
		mCommonText.setText(getString(R.string.quadanix_complaints));
		mCommonText.setOnClickListener(this);
		setPagerSlidingAttr(mPagerSlidingTabStrip);
		mOrderViewPager = (ViewPager) findViewById(R.id.mirinix_all_order_viewpager);
		TextView textview = (TextView) findViewById(R.id.mirinix_common_title);
		textview.setText(getString(R.string.quadanix_all_order_title));
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		// The order here must match R.array.quadanix_all_order_tab, because getPageTitle indexes that
		// array by the same position, so it needs at least four entries.
		String[] names = getResources().getStringArray(R.array.quadanix_all_order_tab);
		// Ids run 0 to 3 in tab order and are stored as strings, so the third tab's page gets "2"
		// with the label names[2].
		fragments.add(withId(new OrderFragment(), 0, names[0]));
		fragments.add(withId(new WaitOrderFragment(), 1, names[1]));
		fragments.add(withId(new SendOrderFragment(), 2, names[2]));
		fragments.add(withId(new CompleteOrderFragment(), 3, names[3]));
		mOrderViewPager.setAdapter(new ProductPagerAdapter(
				getSupportFragmentManager()));
		// Passing true draws the pages from last to first while the transformer animates them.
		mOrderViewPager.setPageTransformer(true, new AccordionTransformer());
		mOrderViewPager.setOffscreenPageLimit(0);
		// Bound after setAdapter, so the strip attaches to a pager that already has its four
		// pages.
		mPagerSlidingTabStrip.setViewPager(mOrderViewPager);
	}

	// 列表页从参数 "id" 和 "name" 读取订单类型，与订单标签 AllOrderFragment 给的相同
	private Fragment withId(Fragment fragment, int id, String name) {
		Bundle bundle = new Bundle();
		bundle.putString("id", String.valueOf(id));
		bundle.putString("name", name);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void setPagerSlidingAttr(
			PagerSlidingTabStrip mPagerSlidingTabStrip) {
		mPagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);
		mPagerSlidingTabStrip.setBackgroundColor(getResources().getColor(
				R.color.mirinix_write));
		mPagerSlidingTabStrip.setTextColor(getResources().getColor(
				R.color.mirinix_gray));
		mPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(
				R.color.mirinix_theme_color));
		// 0dip converts to 0 pixels, so no underline is drawn and only the indicator marks the
		// current tab.
		mPagerSlidingTabStrip.setUnderlineHeight((int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, getResources()
						.getDisplayMetrics()));
		// applyDimension scales by screen density and the cast drops any fraction: 2dip becomes 3
		// px at density 1.5 and 6 px at density 3.0.
		mPagerSlidingTabStrip.setIndicatorHeight((int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources()
						.getDisplayMetrics()));
		mPagerSlidingTabStrip.setTextSize(AppUtil.dip2px(this, 15));
	}

	class ProductPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Read from the same array as the labels in initView, so titles and fragments line up by
		 * index.
		 */
		private final String[] TITLES = getResources().getStringArray(
				R.array.quadanix_all_order_tab);

		public ProductPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mirinix_common_back:
			finish();
			break;
		case R.id.mirinix_common_text:
			String phoneStr = "4001234567";
			// The dial action only opens the dialer with the number filled in; the user still has
			// to place the call.
			Intent intent = new Intent("android.intent.action.DIAL",Uri.parse("tel:" + phoneStr));  
			startActivity(intent);    
			break;
		default:
			break;
		}
	}
}
