/*
 * Shows the current month's income, expense and balance, plus up to three recent entries, and
 * links to the full list and to adding an entry. On the first resume it registers
 * BroadCastCallBack and sends a "com.account.down" broadcast. When a "com.account.callback"
 * broadcast arrives, the receiver asks the presenter to load the month. Later resumes load
 * straight away. Results return through onShowList, which fills the totals and the short list; an
 * item click hands the tapped entry to AddAccountActivity for editing.
 */
package com.mirinix.account.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinix.account.R;
import com.mirinix.account.bean.AccountGroupBean;
import com.mirinix.account.bean.AccountItemBean;
import com.mirinix.account.presenter.IAccountStartPresenter;
import com.mirinix.account.presenter.impl.AccountStartPresenter;
import com.mirinix.account.utils.SharePreferenceUtils;
import com.mirinix.account.utils.StringUtils;
import com.mirinix.account.view.BaseActivity;
import com.mirinix.account.view.adapter.RecentDetailAdapter;
import com.mirinix.account.view.widget.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class AccountStartActivity extends BaseActivity implements
		IAccountStartPresenter.ViewPresenter, AdapterView.OnItemClickListener {
	private TextView tvMonthIn, tvMonthOut, tvMonthRemain, tvTitle;
	private LinearLayout liearDetail, linearData;
	private ImageView ivAdd;
	private IAccountStartPresenter.Presenter presenter;
	private MyListView lvRecentDetail;
	private Calendar mCalender;
	private int year, month;
	private RecentDetailAdapter mRecentDetailAdapter;
	private List<AccountItemBean> mList = new ArrayList<AccountItemBean>();
	private boolean isNeedSync = true;
	private BroadCastCallBack receiver;
	private ImageButton ibtnBack;

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.linear_account_detail) {
			startActivity(new Intent(mContext, AccountListActivity.class));
		} else if (viewId == R.id.iv_account_add) {
			startActivity(new Intent(mContext, AddAccountActivity.class));
		} else if (viewId == R.id.ibtn_back) {
			onBackPressed();
		}
	}

	@Override
	public int initLayout() {
		return R.layout.activity_account_start;
	}

	@Override
	public void initView() {
		tvMonthIn = (TextView) $(R.id.tv_account_month_in);
		tvMonthOut = (TextView) $(R.id.tv_account_month_out);
		tvMonthRemain = (TextView) $(R.id.tv_account_month_remain);
		liearDetail = (LinearLayout) $(R.id.linear_account_detail);
		ivAdd = (ImageView) $(R.id.iv_account_add);
		lvRecentDetail = (MyListView) $(R.id.lv_recent_detail);
		linearData = (LinearLayout) $(R.id.linear_account_data);
		tvTitle = (TextView) $(R.id.tv_title_text);
		ibtnBack = (ImageButton) $(R.id.ibtn_back);
		initData();
	}

	public void initData() {
		// The launching intent's user_flag extra is copied into shared preferences under the same
		// key before anything loads.
		String flag = getIntent().getStringExtra("user_flag");
		SharePreferenceUtils.setStringSharePerference(mContext, "user_flag",
				flag);
		// The calendar uses the GMT+8 zone and is set only here, so every later onResume reads the
		// year and month of the moment the activity was created.
		mCalender = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		mCalender.setTimeInMillis(System.currentTimeMillis());
	}

	@Override
	public void setUpViews() {
		// The new presenter is not stored here. presenter is assigned only in setPresenter, and
		// both onResume and the receiver depend on that having happened.
		new AccountStartPresenter(this, mContext);
		liearDetail.setOnClickListener(this);
		ivAdd.setOnClickListener(this);
		mRecentDetailAdapter = new RecentDetailAdapter(mContext, mList,
				R.layout.item_account);
		lvRecentDetail.setAdapter(mRecentDetailAdapter);
		lvRecentDetail.setOnItemClickListener(this);
		tvTitle.setText("记账本");
		ibtnBack.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		year = mCalender.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives a value from 1 to 12; for example March
		// reads 2 and is passed as 3.
		month = mCalender.get(Calendar.MONTH) + 1;
		// on first show, request a sync and load once the callback broadcast arrives
		if (isNeedSync) {
			// The flag is cleared first so the receiver is registered only once, which matches the
			// single unregisterReceiver call in onDestroy.
			isNeedSync = false;
			initCallBackBroadCast();
			showToast("开始同步");
			Intent intent = new Intent();
			intent.setAction("com.account.down");
			mContext.sendBroadcast(intent);
		} else {
			presenter.startLoad(year, month);
		}
	}

	public void initCallBackBroadCast() {
		IntentFilter filter = new IntentFilter();
		receiver = new BroadCastCallBack();
		filter.addAction("com.account.callback");
		// The receiver stays registered until onDestroy, so any later callback broadcast also
		// triggers a reload with the stored year and month.
		registerReceiver(receiver, filter);
	}

	@Override
	public void setPresenter(IAccountStartPresenter.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onShowList(AccountGroupBean bean) {
		// mList keeps all items while the adapter gets at most three. Positions 0 to 2 still
		// match, because the shown items are the first three of mList in the same order.
		this.mList = bean.getItems();
		if (bean.getItems().size() > 0) {
			findViewById(R.id.relative_no_account).setVisibility(View.GONE);
			linearData.setVisibility(View.VISIBLE);
			tvMonthIn.setText(StringUtils.change(bean.getInTotal() + ""));
			tvMonthOut.setText(StringUtils.change(bean.getOutTotal() + ""));
			tvMonthRemain.setText(StringUtils.change(bean.getRemainTotal() + ""));
			// show at most the three most recent items
			List<AccountItemBean> list = new ArrayList<AccountItemBean>();
			// For example, five items show items 0, 1 and 2, while exactly three items are all
			// shown through the else branch.
			if (bean.getItems().size() > 3) {
				list.add(bean.getItems().get(0));
				list.add(bean.getItems().get(1));
				list.add(bean.getItems().get(2));
				mRecentDetailAdapter.refresh(list);
			} else {
				list.addAll(bean.getItems());
				mRecentDetailAdapter.refresh(list);
			}
		} else {
			findViewById(R.id.relative_no_account).setVisibility(View.VISIBLE);
			linearData.setVisibility(View.GONE);
			// An empty month resets all three totals to zero instead of leaving the previous
			// month's figures on screen.
			tvMonthIn.setText("￥0.00");
			tvMonthOut.setText("￥0.00");
			tvMonthRemain.setText("￥0.00");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration made on the first onResume.
		unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(mContext, AddAccountActivity.class);
		// position comes from the short list but indexes mList; onShowList explains why the two
		// agree.
		i.putExtra("ITEM_BEAN", mList.get(position));
		startActivity(i);
	}

	public class BroadCastCallBack extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each callback broadcast reloads using the year and month fields set in onResume.
			presenter.startLoad(year, month);
		}
	}

}
