/*
 * Shows the user's invoice records as a paged list grouped by month, and opens a record's details
 * on tap. loadInvoiceList posts the token and the page number start. Pull-to-refresh resets start
 * to 1, and reaching the list bottom asks for start + 1 only while the last reply's hasPrePage was
 * "true". Replies fill dataList, which the adapter wraps: page 1 replaces the rows and later pages
 * are appended. On failure or error, the number of a later page is rolled back so that page can be
 * requested again.
 */
package com.quadanix.mirinix.activity.invoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.adapter.ComAdapter;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.InvoiceRecordListBean;
import com.quadanix.mirinix.bean.InvoiceRecordListBean.InRecordInfo.InRecordInfoList;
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
 * 开票记录
 */
public class InvoiceRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
					JazzyHelper.OnBorderListener,YdRequestCallback,AdapterView.OnItemClickListener{

	/**
	 * 列表上下拉刷新控件
	 */
	private SwipeRefreshLayout mInvoiceRecordSwipeRefresh;
	
	/**
	 * 列表控件
	 */
	private JazzyListView mInvoiceRecordListView;
	
	/**
	 * 列表数据
	 */
	private ArrayList<InRecordInfoList> dataList = new ArrayList<InvoiceRecordListBean.InRecordInfo.InRecordInfoList>();
	
	/**
	 * Page number sent to the server, starting at 1.
	 */
	private int start = 1;
	private InvoiceRecordAdapter invoiceRecordAdapter;
	/**
	 * Set from each reply's hasPrePage. onBottom loads another page only while it is true.
	 */
	private boolean hasPrepage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_invoice_record_list);
		initView();
	}
	
	/**
	 * 初始化布局控件
	 */
	@SuppressLint("InlinedApi")
	private void initView(){
		((TextView)findViewById(R.id.mirinix_common_title)).setText("开票记录");
		// The order picker uses the same layout, and its bottom selection bar is hidden here.
		findViewById(R.id.quadanix_invoice_open_order_bottom_ll).setVisibility(View.GONE);
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		mInvoiceRecordListView = (JazzyListView) findViewById(R.id.mirinix_invoice_listview);
		mInvoiceRecordSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.mirinix_invoice_refresh);
		// The spinner is on for the first load, which starts at the end of initView. Each callback
		// turns it off.
		mInvoiceRecordSwipeRefresh.setRefreshing(true);
		mInvoiceRecordSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		mInvoiceRecordSwipeRefresh.setOnRefreshListener(this);
		
		mInvoiceRecordListView.setOnBottom(this);
		mInvoiceRecordListView.setOnItemClickListener(this);
		loadInvoiceList();
	}
	
	@Override
	public void onRefresh() {
		start = 1;
		loadInvoiceList();
	}

	@Override
	public void onBottom() {
		if (hasPrepage) {
			// Cleared until this page's reply sets it again, so each page is asked for once.
			hasPrepage = false;
			start+=1;
			loadInvoiceList();
		}
	}
	
	/**
	 * 获取开发票记录列表
	 */
	private void loadInvoiceList(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		params.addBodyParameter("start", start+"");
		HttpClientUtils.getInstance().sendHttpRequest(this, HttpConfig.QUADANIX_RECORD_LIST, params, this, 1);
	}

	@Override
	public void requestSuccess(String data, long flag) {
		mInvoiceRecordSwipeRefresh.setRefreshing(false);
		switch ((int) flag) {
		case 1:
			System.out.println(data);
			InvoiceRecordListBean invoiceRecordBean = JSON.parseObject(data, InvoiceRecordListBean.class);
			if (invoiceRecordAdapter == null) {
				// On the first reply the field is pointed at the parsed list and the adapter is
				// built over it. Later replies change that list in place, so reassigning the field
				// again would leave the adapter showing an old list.
				dataList = invoiceRecordBean.items.list;
				invoiceRecordAdapter = new InvoiceRecordAdapter(InvoiceRecordActivity.this, dataList, R.layout.quadanix_invoice_record_month_item);
				mInvoiceRecordListView.setAdapter(invoiceRecordAdapter);
			}else {
				// A page 1 reply, as after a refresh, replaces the rows, and any later page is
				// appended. Pages 1 and 2 of 10 rows each give 20 rows.
				if (start != 1) {
					dataList.addAll(invoiceRecordBean.items.list);
				}else {
					dataList.clear();
					dataList.addAll(invoiceRecordBean.items.list);
				}
				invoiceRecordAdapter.notifyDataSetChanged();
			}
			// The tip shows only for an empty first page, not when a later page adds nothing.
			if (dataList.size() == 0 && start == 1) {
				tipDialog.setTipText("您当前没有开票记录");
				tipDialog.show();
			}
			// Any value other than exactly "true" stops further paging.
			hasPrepage = invoiceRecordBean.items.hasPrePage.equals("true") ? true : false;
			break;
		}
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		// The server message is shown as is; the list stays, and a failed later page is asked
		// for again at the next bottom.
		mInvoiceRecordSwipeRefresh.setRefreshing(false);
		tipDialog.setTipText(errmsg);
		tipDialog.show();
		if (start > 1) {
			start--;
			hasPrepage = true;
		}
	}

	@Override
	public void requestError(String msg) {
		mInvoiceRecordSwipeRefresh.setRefreshing(false);
		// This is the same rollback as in requestFail, but without a message. After page 2 fails,
		// start goes back to 1 and the next bottom asks for page 2 again.
		if (start > 1) {
			start--;
			hasPrepage = true;
		}
	}

	class InvoiceRecordAdapter extends ComAdapter<InRecordInfoList> {

		public InvoiceRecordAdapter(Context mContext, List<InRecordInfoList> mData, int mItemLayoutId) {
			super(mContext, mData, mItemLayoutId);
		}

		@Override
		public void convert(CommonViewHolder holder, InRecordInfoList item,int position) {
			TextView mItemMonth = holder.getView(R.id.quadanix_invoice_record_item_month);
			TextView mItemFees = holder.getView(R.id.quadanix_invoice_record_item_fees);
			TextView mItemMoney = holder.getView(R.id.quadanix_invoice_record_item_money);
			ImageView mItemType = holder.getView(R.id.quadanix_invoice_record_type);
			// A month heading shows only on the first row and where the month changes from the row
			// above.
			if (position != 0) {
				if (item.month.equals(dataList.get(position-1).month)) {
					mItemMonth.setVisibility(View.GONE);
				}else {
					mItemMonth.setVisibility(View.VISIBLE);
					mItemMonth.setText(item.month+"月");
				}
			}else {
				mItemMonth.setVisibility(View.VISIBLE);
				mItemMonth.setText(item.month+"月");
			}
			// Type "1" gets the pupiao icon, and any other value gets zhuanpiao.
			if (item.invoiceType.equals("1")) {
				mItemType.setImageDrawable(ContextCompat.getDrawable(InvoiceRecordActivity.this, R.drawable.pupiao));
			}else {
				mItemType.setImageDrawable(ContextCompat.getDrawable(InvoiceRecordActivity.this, R.drawable.zhuanpiao));
			}
			mItemMoney.setText("开票金额："+item.invoiceAmount+"元");
			mItemFees.setText("税费："+item.invoiceTaxation+"元");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(this, InvoiceApplyActivity.class);
		intent.putExtra("isShowDetails", true);
		// The position indexes dataList directly, and that is the list the adapter shows.
		intent.putExtra("invoiceId", dataList.get(position).invoiceId);
		startActivity(intent);
	}
	

}
