/*
 * Hosts the add/edit screen as a two-page ViewPager, with an expense fragment at index 0 and an
 * income fragment at index 1. With no ITEM_BEAN extra, both pages start empty for a new entry.
 * With one, both fragments receive the item, and setUpViews selects the page that matches its
 * type. Results from screens the fragments start come back through onActivityResult, which picks
 * the fragment by request code and the kind of value by result code.
 */
package com.mirinix.account.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mirinix.account.R;
import com.mirinix.account.bean.AccountItemBean;
import com.mirinix.account.bean.AccountMoneyTypeBean;
import com.mirinix.account.bean.AccountUseTypeBean;
import com.mirinix.account.view.BaseActivity;
import com.mirinix.account.view.adapter.AccountPagerAdapter;
import com.mirinix.account.view.fragment.InAccountFragment;
import com.mirinix.account.view.fragment.OutAccountFragment;
import com.mirinix.account.view.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class AddAccountActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	/**
	 * REQUEST_USE and REQUEST_MONEY are compared against result codes in onActivityResult, not
	 * request codes, so they must stay distinct from RESULT_OK.
	 */
	public static final int REQUEST_USE = 5;
	public static final int REQUEST_MONEY = 6;
	private PagerSlidingTabStrip indicator;
	private ViewPager mViewPager;
	private TextView tvTitle;
	private List<Fragment> list = new ArrayList<Fragment>();
	private AccountItemBean mAccountItemBean;

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.ibtn_back) {
			onBackPressed();
		}
	}

	@Override
	public int initLayout() {
		return R.layout.activity_add_account;
	}

	@Override
	public void initView() {
		mViewPager = (ViewPager) $(R.id.vp_account);
		indicator = (PagerSlidingTabStrip) $(R.id.indicator);
		tvTitle = (TextView) $(R.id.tv_title_text);
		// initData sets the title, so it must run after tvTitle is looked up here.
		initData();
	}

	public void initData() {
		mAccountItemBean = (AccountItemBean) getIntent().getSerializableExtra(
				"ITEM_BEAN");
		if (mAccountItemBean == null) {
			list.add(new OutAccountFragment());
			list.add(new InAccountFragment());
			tvTitle.setText("新增明细");
		} else {
			// type id "0" is an expense, anything else is an income
			if (mAccountItemBean.getAccountTypeBean().getAccountTypeId()
					.equals("0")) {
				// The boolean is true only for the fragment whose page matches the item's type.
				list.add(new OutAccountFragment(mAccountItemBean, true));
				list.add(new InAccountFragment(mAccountItemBean, false));
			} else {
				list.add(new OutAccountFragment(mAccountItemBean, false));
				list.add(new InAccountFragment(mAccountItemBean, true));
			}
			tvTitle.setText("修改明细");
		}
		// Page titles come from the account_pager_title array, in the same order as the fragments
		// with expense first.
		mViewPager.setAdapter(new AccountPagerAdapter(getSupportFragmentManager(),list, Arrays.asList(getResources().getStringArray(R.array.account_pager_title))));
	}

	@Override
	public void setUpViews() {
		mViewPager.setOnPageChangeListener(this);
		indicator.setViewPager(mViewPager);
		indicator.setSelectedTextColorResource(R.color.theme);
		findViewById(R.id.ibtn_back).setOnClickListener(this);
		if (mAccountItemBean != null) {
			// Opens on the page of the entry being edited. With no item, the pager stays on page
			// 0, the expense page.
			if (mAccountItemBean.getAccountTypeBean().getAccountTypeId()
					.equals("0"))
				mViewPager.setCurrentItem(0);
			else
				mViewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 targets the expense fragment at index 0, and request code 1 targets the
		// income fragment at index 1. The casts hold because initData always adds the fragments in
		// that order.
		if (requestCode == Integer.valueOf("0")) {
			// A RESULT_OK reply carries a DATA_RESULT string, the same key MyCalculatorActivity's
			// doSure fills with its displayed value.
			if (resultCode == RESULT_OK) {
				((OutAccountFragment) list.get(0)).setResult(data
						.getStringExtra("DATA_RESULT"));
			} else if (resultCode == REQUEST_USE) {
				((OutAccountFragment) list.get(0))
						.setUseType((AccountUseTypeBean) data
								.getSerializableExtra("DATA_USE_TYPE"));
			} else if (resultCode == REQUEST_MONEY) {
				((OutAccountFragment) list.get(0))
						.setMoneyType((AccountMoneyTypeBean) data
								.getSerializableExtra("DATA_MONEY_TYPE"));
			}
		} else if (requestCode == Integer.valueOf("1")) {
			if (resultCode == RESULT_OK) {
				((InAccountFragment) list.get(1)).setResult(data
						.getStringExtra("DATA_RESULT"));
			} else if (resultCode == REQUEST_USE) {
				((InAccountFragment) list.get(1))
						.setUseType((AccountUseTypeBean) data
								.getSerializableExtra("DATA_USE_TYPE"));
			} else if (resultCode == REQUEST_MONEY) {
				((InAccountFragment) list.get(1))
						.setMoneyType((AccountMoneyTypeBean) data
								.getSerializableExtra("DATA_MONEY_TYPE"));
			}
		}
	}
}
