/*
 * Shows a pager of report tabs: one per month for the twelve months up to the current one, plus a
 * final tab for all records. onCreate runs initData before initView because initView attaches the
 * adapter. initData builds two parallel lists, titles and fragments, and the adapter reads both by
 * the same position, so they must keep the same length and order. The tab strip is styled, the
 * adapter is set and the current month is selected before the strip is bound to the pager.
 */
package com.quadanix.mirinix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.fragment.ReportFragment;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.view.PagerSlidingTabStrip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 功能描述：历史报表
 */

@SuppressLint("SimpleDateFormat")
public class ReportActivity extends BaseActivity {
	private PagerSlidingTabStrip mReportPagerStrip;
	private ViewPager mReportViewPager;
	private List<String> titles = new ArrayList<String>();
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mirinix_report);
		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 显示过去12个月的账单及所有账单
		Calendar c = Calendar.getInstance();
		// Titles use the year-month pattern, and the same string is passed to each ReportFragment,
		// so the tab label and the fragment's month key are one value.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		String payMonth = sdf.format(c.getTime());
		c.add(Calendar.MONTH, 0);
		titles.add(payMonth);
		fragments.add(new ReportFragment(titles.get(0)));
		for (int i = 1; i < 12; i++) {
			c.add(Calendar.MONTH, -1);// 月份自动减一
			payMonth = sdf.format(c.getTime());
			titles.add(payMonth);
			fragments.add(new ReportFragment(titles.get(i)));
		}
		// The loop filled the lists newest first. Reversing both puts the oldest month at index 0
		// and the current month at index 11, and keeps the same title-fragment pairing in both
		// lists.
		Collections.reverse(fragments);
		Collections.reverse(titles);
		// Because it is appended after the reverse, the all-records tab is always last, at index
		// 12.
		titles.add(getString(R.string.quadanix_report_all));
		fragments.add(new ReportFragment(getString(R.string.quadanix_report_all)));
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		((TextView) findViewById(R.id.mirinix_common_title))
				.setText(getString(R.string.quadanix_report_title));

		findViewById(R.id.mirinix_common_back).setOnClickListener(this);

		mReportPagerStrip = (PagerSlidingTabStrip) findViewById(R.id.mirinix_all_order_pagerstrip);
		mReportViewPager = (ViewPager) findViewById(R.id.mirinix_all_order_viewpager);
		// 0 dip gives a zero-pixel underline, so only the 2 dip indicator marks the selected tab.
		mReportPagerStrip
				.setUnderlineHeight((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
								.getDisplayMetrics()));
		mReportPagerStrip
				.setIndicatorHeight((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
								.getDisplayMetrics()));
		mReportPagerStrip.setBackgroundColor(getResources().getColor(
				R.color.mirinix_write));
		mReportPagerStrip.setIndicatorColorResource(R.color.mirinix_theme_color);
		mReportPagerStrip.setTextColorResource(R.color.mirinix_font_color);
		mReportPagerStrip
				.setSelectedTextColorResource(R.color.mirinix_theme_color);
		mReportPagerStrip.setTextSize(AppUtil.dip2px(this, 12));
		mReportViewPager.setAdapter(new ReportPagerAdapter(
				getSupportFragmentManager()));
		// After the reversal, index 11 is the current month, so the pager opens there rather than
		// on the oldest month.
		mReportViewPager.setCurrentItem(11);
		mReportPagerStrip.setViewPager(mReportViewPager);

	}

	class ReportPagerAdapter extends FragmentPagerAdapter {

		public ReportPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
