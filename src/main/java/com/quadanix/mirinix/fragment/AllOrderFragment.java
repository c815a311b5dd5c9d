/*
 * Shows the order list screen: a title bar whose right action opens the phone dialer, and a
 * ViewPager of three order-status pages tied to a PagerSlidingTabStrip. initView builds the page
 * fragments, then the adapter, then attaches the tab strip. onResume, after a 200 ms delay,
 * switches to a page index read from this fragment's arguments or, if there are none, from the
 * hosting MainActivity's bundle.
 */
package com.quadanix.mirinix.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.MainActivity;
import com.quadanix.mirinix.adapter.AllFragmentPagerAdapter;
import com.quadanix.mirinix.base.BaseFragmentWithTitleBar;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 * 
 */
public class AllOrderFragment extends BaseFragmentWithTitleBar implements
		View.OnClickListener {
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private AllFragmentPagerAdapter mAdapetr;
	private ViewPager mOrderViewPager;
	/**
	 * initFragment clears this before refilling it, so repeated initView calls do not duplicate
	 * pages.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected int setView() {
		return R.layout.mirinix_all_order;
	}

	@Override
	protected void initView() {
		setTitleText(getString(R.string.quadanix_all_order_title));
		setRightOperateText(getString(R.string.quadanix_complaints), this);
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) $(R.id.mirinix_all_order_pagerstrip);
		setPagerSlidingAttr(mPagerSlidingTabStrip);
		mOrderViewPager = (ViewPager) $(R.id.mirinix_all_order_viewpager);
		// The fragments must exist before the adapter is built, and the pager needs its adapter
		// before the tab strip is attached to it.
		initFragment();
		mAdapetr = new AllFragmentPagerAdapter(getChildFragmentManager(),
				fragments);

		mOrderViewPager.setAdapter(mAdapetr);
		mOrderViewPager.setOffscreenPageLimit(0);
		mPagerSlidingTabStrip.setViewPager(mOrderViewPager);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Handler posts to the thread running onResume. The fallback below casts mContext to
		// MainActivity, so the host must be that activity.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// 跳转到指定
				Bundle bundle = getArguments();
				if (bundle == null) {
					bundle = ((MainActivity) mContext).getBundle();
				}
				if (bundle != null) {
					String ID = "";
					// A missing orderStatus becomes the empty string, which leaves the current
					// page unchanged.
					if (bundle.getString("orderStatus") == null) {
						ID = "";
					} else {
						ID = bundle.getString("orderStatus");
					}
					if (!"".equals(ID)) {
						// orderStatus is a zero-based page index, so "2" selects the
						// CompleteOrderFragment page without animation; a non-numeric value throws
						// NumberFormatException.
						mOrderViewPager.setCurrentItem(Integer.valueOf(ID),
								false);
					}
				}
			}
		}, 200);
	}

	
	private void initFragment() {
		fragments.clear();
		Fragment cfragment = null;
		List<TypeBean> mList = new ArrayList<TypeBean>();
		mList.add(new TypeBean("1", "待接单"));
		mList.add(new TypeBean("2", "配送中"));
		mList.add(new TypeBean("3", "已完成"));
		for (int i = 0; i < mList.size(); i++) {
			Bundle bundle = new Bundle();
			bundle.putString("name", mList.get(i).name);
			bundle.putString("id", mList.get(i).id);
			// Index 0, 1 and 2 map to WaitOrderFragment, SendOrderFragment and
			// CompleteOrderFragment, so each page's id argument is its index plus one (page 0 gets
			// "1").
			if (i == 0) {
				cfragment = new WaitOrderFragment();
			} else if (1 == i) {
				cfragment = new SendOrderFragment();
			} else if (2 == i) {
				cfragment = new CompleteOrderFragment();
			}
			cfragment.setArguments(bundle);
			fragments.add(cfragment);
		}
	}

	private void setPagerSlidingAttr(PagerSlidingTabStrip mPagerSlidingTabStrip) {
		// A color of 0 is fully transparent, which hides the dividers.
		mPagerSlidingTabStrip.setDividerColor(0);
		mPagerSlidingTabStrip.setBackgroundColor(getResources().getColor(
				R.color.mirinix_write));
		mPagerSlidingTabStrip.setTextColor(getResources().getColor(
				R.color.mirinix_gray));
		mPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(
				R.color.mirinix_theme_color));
		// Both heights go through dp-to-pixel conversion with int truncation: the underline is 0
		// px, and the 2 dp indicator becomes 3 px at density 1.5.
		mPagerSlidingTabStrip.setUnderlineHeight((int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
						.getDisplayMetrics()));
		mPagerSlidingTabStrip.setIndicatorHeight((int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
						.getDisplayMetrics()));
		mPagerSlidingTabStrip.setTextSize(AppUtil.dip2px(mContext, 15));

	}

	/**
	 * Pairs a status id with the tab name placed into each page's arguments.
	 */
	class TypeBean {
		private TypeBean(String id, String name) {
			this.id = id;
			this.name = name;
		}

		public String id;
		public String name;
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's right action is handled. ACTION_DIAL opens the dialer with the
		// number filled in rather than placing the call, so no call permission is needed.
		switch(v.getId()){
		case R.id.tv_right_operate:
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
			startActivity(intent);
			break;
		}
		
	}

}
