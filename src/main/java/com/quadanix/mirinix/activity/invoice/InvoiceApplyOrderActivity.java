/*
 * Lets the user pick from the orders the server reports as open for invoicing, and hands the picks
 * back to the calling screen. On creation it posts the stored token, and the reply with flag 1 is
 * parsed and appended to dataList. The inner adapter shows dataList as rows grouped by month, each
 * with a checkbox. The activity and the adapter share dataList, selectNumber and selectAmount: row
 * clicks, select-all and refresh all change them and rewrite the two total labels. Commit gathers
 * the checked rows into mOrderBean and, if any are checked, returns it with result code 6 and
 * finishes.
 */
package com.quadanix.mirinix.activity.invoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.adapter.ComAdapter;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.InvoiceOrderBean;
import com.quadanix.mirinix.bean.InvoiceOrderBean.InvoiceOrderInfo.InvoiceOrderList;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.holder.CommonViewHolder;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.JazzyHelper;
import com.quadanix.mirinix.view.JazzyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 开票选择订单
 */
@SuppressLint({ "ViewHolder", "InlinedApi" })
public class InvoiceApplyOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,JazzyHelper.OnBorderListener,YdRequestCallback,AdapterView.OnItemClickListener{

	// Commit also puts mOrderBean into the result intent under this key.
	public static final String GETDATALISTNAME = "invoiceOrderBean";//用于根据key值获取到传递过来的数据
	/**
	 * 列表上下拉刷新控件
	 */
	private SwipeRefreshLayout mInvoiceOrderSwipeRefresh;
	/**
	 * 列表控件
	 */
	private JazzyListView mInvoiceOrderListView;
	
	/**
	 * 数据
	 */
	List<InvoiceOrderBean.InvoiceOrderInfo.InvoiceOrderList> dataList = new ArrayList<InvoiceOrderBean.InvoiceOrderInfo.InvoiceOrderList>();
	/**
	 * 适配器
	 */
	private InvoiceOrderAdapter orderAdapter;
	
	/**
	 * 全选按钮
	 */
	private ImageView mSelectAll;
	/**
	 * 选中总金额
	 */
	private TextView mSelectAmount;
	/**
	 * 选中总数量
	 */
	private TextView mSelectNumber;
	// Running count and sum of the checked rows. Select-all, cancel and the row checkbox listener
	// keep them in step with each row's isCheck, and checkIsSelectAll and commit read them.
	private int selectNumber = 0;
	private float selectAmount = 0.00f;
	// Holds the last parsed reply and stays null until the first success; commit copies its dates.
	private InvoiceOrderBean invoiceOrderBean;
	// Filled at commit time with the checked rows and sent back whole as the result extra.
	public InvoiceOrderBean mOrderBean = new InvoiceOrderBean();
	// Stays true only until the first refresh, so the blocking loading dialog shows on the first
	// load and a pull-to-refresh relies on the swipe spinner.
	private boolean islogin = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_invoice_record_list);
		initView();
		loadOpenInvoiceOrder();
	}
	
	/**
	 * 初始化布局控件
	 */
	private void initView(){
		((TextView)findViewById(R.id.mirinix_common_title)).setText("选择开票订单");
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		mInvoiceOrderListView = (JazzyListView) findViewById(R.id.mirinix_invoice_listview);
		mInvoiceOrderSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.mirinix_invoice_refresh);
		// The spinner starts on for the first load, and each request callback turns it off.
		mInvoiceOrderSwipeRefresh.setRefreshing(true);
		mInvoiceOrderSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		mInvoiceOrderSwipeRefresh.setOnRefreshListener(this);
		mInvoiceOrderListView.setOnBottom(this);
		mSelectAll = (ImageView) findViewById(R.id.quadanix_invoice_order_select_all);
		findViewById(R.id.quadanix_invoice_order_select_all_ll).setOnClickListener(this);
		mSelectAmount = (TextView) findViewById(R.id.quadanix_invoice_order_select_amount);
		mSelectNumber = (TextView) findViewById(R.id.quadanix_invoice_order_select_number);
		findViewById(R.id.quadanix_invoice_order_commit).setOnClickListener(this);
		mInvoiceOrderListView.setOnItemClickListener(this);
		
	}
	
	/**
	 * 获取可以开票订单列表
	 */
	private void loadOpenInvoiceOrder(){
		if (islogin) {
			loadingDialog.show();
		}
		RequestParams params = new RequestParams();
		// The token comes from shared preferences, or an empty string when none is stored. The
		// reply reaches requestSuccess, requestFail or requestError with flag 1.
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		HttpClientUtils.getInstance().sendHttpRequest(this, HttpConfig.QUADANIX_INVOICE_OPEN, params, this, 1);
	}
	
	/**
	 * 全选
	 */
	private void selectAll(){
		selectNumber = 0;
		selectAmount = 0.00f;
		for (int i = 0; i < dataList.size(); i++) {
			dataList.get(i).isCheck = true;
			// Every row's amount string is parsed, so an amount that is not a number makes
			// parseDouble throw.
			selectAmount = (float) (selectAmount +Double.parseDouble(dataList.get(i).amount));
		}
		selectNumber = dataList.size();
		if (orderAdapter != null) {
			orderAdapter.notifyDataSetChanged();
		}
		mSelectNumber.setText(""+selectNumber);
		// Rounds to two decimals for display. For example, 0.1 plus 0.2 as floats is about
		// 0.30000001; times 100 rounds to 30, and dividing by 100D shows 0.3.
		mSelectAmount.setText(""+Math.round(selectAmount * 100) / 100D);
	}
	
	/**
	 * 取消全选
	 */
	private void cancleSelectAll(){
		for (int i = 0; i < dataList.size(); i++) {
			dataList.get(i).isCheck = false;
		}
		if (orderAdapter != null) {
			orderAdapter.notifyDataSetChanged();
		}
		selectNumber = 0;
		selectAmount = 0.00f;
		mSelectNumber.setText(""+selectNumber);
		// The float zero is shown as it is, so the label reads 0.0.
		mSelectAmount.setText(""+selectAmount);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.quadanix_invoice_order_select_all_ll:
			// The icon's selected flag holds the toggle state. checkIsSelectAll also sets it when
			// row clicks check or uncheck every row.
			if (mSelectAll.isSelected()) {
				cancleSelectAll();
				mSelectAll.setSelected(false);
				mSelectAll.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.quadanix_circle_select));
			}else {
				selectAll();
				mSelectAll.setSelected(true);
				mSelectAll.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.quadanix_circle_selected));
			}
			break;
		case R.id.quadanix_invoice_order_commit:
			commitOpenInvoiceOrder();
			break;
		}
	}
	
	/**
	 * 提交开票
	 */
	private void commitOpenInvoiceOrder(){
		String orderIds = "";
		if (mOrderBean.items == null) {
			// items is created on first use so that the checked rows have a list to go into.
			mOrderBean.items = mOrderBean.new InvoiceOrderInfo();
			mOrderBean.items.list = new ArrayList<InvoiceOrderBean.InvoiceOrderInfo.InvoiceOrderList>();
		}
		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.get(i).isCheck) {
				// Each id is followed by a comma, so ids 11 and 12 give 11,12, with a trailing
				// comma. The string is empty only when no row is checked.
				orderIds = orderIds +dataList.get(i).orderId +",";
				mOrderBean.items.list.add(dataList.get(i));
			}
		}
		
		// Dates come from the most recent response, when one has been loaded.
		if (invoiceOrderBean != null) {
			mOrderBean.items.endDate = invoiceOrderBean.items.endDate;
			mOrderBean.items.startDate = invoiceOrderBean.items.startDate;
		}
		Intent intent =new Intent();
		intent.putExtra(GETDATALISTNAME, mOrderBean);
		
 		// With nothing checked the screen stays open and shows a tip. Otherwise the ids and the
 		// two-decimal total go back with result code 6.
 		if (TextUtils.isEmpty(orderIds)) {
 			tipDialog.setTipText("开票订单不能为空");
 			tipDialog.show();
		}else {
			intent.putExtra("orderIds", orderIds);
			intent.putExtra("orderAmount", Math.round(selectAmount * 100) / 100D+"");
			setResult(6, intent);
			finish();
		}
	}
	
	
	
	// Binds each order row and keeps the shared totals in step with its checkbox. It indexes
	// dataList directly, so it must wrap that same list.
	@SuppressLint("InflateParams")
	class InvoiceOrderAdapter extends ComAdapter<InvoiceOrderList>{

		public InvoiceOrderAdapter(Context mContext,List<InvoiceOrderList> mData, int mItemLayoutId) {
			super(mContext, mData, mItemLayoutId);
		}

		@Override
		public void convert(CommonViewHolder holder, final InvoiceOrderList item, final int position) {
			TextView mOrderMonth = holder.getView(R.id.quadanix_open_invoice_item_month);
			final CheckBox mOrderCk = holder.getView(R.id.quadanix_invoice_order_item_ck);
			TextView mOrderItemTitle = holder.getView(R.id.quadanix_open_invoice_item_title);
			TextView mOrderFess = holder.getView(R.id.quadanix_open_invoice_item_fess);
			// A month heading shows only on the first row and where the month differs from the row
			// above. Months 3, 3, 4 label rows 0 and 2, as 3月 and 4月.
			if (position != 0) {
				if (item.month.equals(dataList.get(position-1).month)) {
					mOrderMonth.setVisibility(View.GONE);
				}else {
					mOrderMonth.setVisibility(View.VISIBLE);
					mOrderMonth.setText(item.month+"月");
				}
			}else {
				mOrderMonth.setVisibility(View.VISIBLE);
				mOrderMonth.setText(item.month+"月");
			}
			mOrderItemTitle.setText(item.orderType);
			mOrderFess.setText("￥"+item.amount);
			// The checkbox is set from the row's isCheck each time, because recycled views still
			// carry the previous row's state.
			mOrderCk.setChecked(item.isCheck);
			
			mOrderCk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// By the time the listener runs the box has already toggled, so isChecked
					// gives the new state. That row's amount is added to or taken from the total,
					// and the count moves by one.
					if (mOrderCk.isChecked()) {
						dataList.get(position).isCheck = true;
						selectAmount = selectAmount + Float.parseFloat(dataList.get(position).amount);
						selectNumber +=1;
						mSelectNumber.setText(""+selectNumber);
						mSelectAmount.setText(""+Math.round(selectAmount * 100) / 100D);
					}else {
						dataList.get(position).isCheck = false;
						selectAmount = selectAmount - Float.parseFloat(dataList.get(position).amount);
						selectNumber -=1;
						mSelectNumber.setText(""+selectNumber);
						mSelectAmount.setText(""+Math.round(selectAmount * 100) / 100D);
					}
					checkIsSelectAll();
				}
			});
		}
		
		/**
		 * 检查是否全选
		 */
		public void checkIsSelectAll(){
			// All rows count as checked when the running count equals the list size. The icon and
			// its selected flag follow that.
			if (selectNumber == dataList.size()) {
				mSelectAll.setSelected(true);
				mSelectAll.setImageDrawable(ContextCompat.getDrawable(InvoiceApplyOrderActivity.this, R.drawable.quadanix_circle_selected));
			}else {
				mSelectAll.setSelected(false);
				mSelectAll.setImageDrawable(ContextCompat.getDrawable(InvoiceApplyOrderActivity.this, R.drawable.quadanix_circle_select));
			}
		}
		
	}
	
	@Override
	public void onRefresh() {
		islogin = false;
		// The list is emptied before cancleSelectAll runs, so that call has no rows to clear and
		// only zeroes the totals. The reply then refills dataList from scratch.
		dataList.clear();
		mSelectAll.setSelected(false);
		mSelectAll.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.quadanix_circle_select));
		cancleSelectAll();
		loadOpenInvoiceOrder();
	}

	@Override
	public void onBottom() {
		
	}

	@Override
	public void requestSuccess(String data, long flag) {
		// Whichever was showing, the spinner is stopped and the loading dialog dismissed on every
		// outcome.
		if (mInvoiceOrderSwipeRefresh.isRefreshing()) {
			mInvoiceOrderSwipeRefresh.setRefreshing(false);
		}
		switch ((int) flag) {
		case 1:
			System.out.println(data);
			invoiceOrderBean = JSON.parseObject(data, InvoiceOrderBean.class);
			if (invoiceOrderBean.items.list != null) {
				// Rows are appended, not replaced. onRefresh clears dataList first, so a reload
				// does not duplicate them.
				dataList.addAll(invoiceOrderBean.items.list);
			}
			if (orderAdapter == null) {
				// The adapter is created once over dataList itself, so later replies need only a
				// notify.
				orderAdapter = new InvoiceOrderAdapter(InvoiceApplyOrderActivity.this, dataList, R.layout.quadanix_invoice_order_item);
				mInvoiceOrderListView.setAdapter(orderAdapter);
			}else {
				orderAdapter.notifyDataSetChanged();
			}
			break;
		}
		loadingDialog.dismiss();
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		if (mInvoiceOrderSwipeRefresh.isRefreshing()) {
			mInvoiceOrderSwipeRefresh.setRefreshing(false);
		}
		loadingDialog.dismiss();
	}

	@Override
	public void requestError(String msg) {
		if (mInvoiceOrderSwipeRefresh.isRefreshing()) {
			mInvoiceOrderSwipeRefresh.setRefreshing(false);
		}
		loadingDialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	}
	
}
