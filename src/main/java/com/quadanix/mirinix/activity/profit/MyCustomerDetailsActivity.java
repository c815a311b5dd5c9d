/*
 * Shows the commission orders for one customer, whose cusId, name and tell arrive as intent
 * extras; the name and phone are shown above the list. It pages through
 * QUADANIX_MY_CommissionOrders with commissionId set to cusId, 15 rows per page, using the same
 * start counter as the customer list. Pull-to-refresh resets start to 1, load-more advances it,
 * and a failure steps it back. Each successful response also passes the server's now value to the
 * adapter through setNowStr.
 */
package com.quadanix.mirinix.activity.profit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.adapter.OrderStatisticsAdapter;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.OrderStatisticsBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户订单明细
 * @ClassName: MyCustomerDetailsActivity
 *                
 */

@SuppressLint("InlinedApi")
public class MyCustomerDetailsActivity extends BaseActivity implements YdRequestCallback, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener{
	
	/**
	 * Page number starting at 1; it is raised by load-more, reset by refresh, and lowered again
	 * when a request fails.
	 */
	private int start = 1;
	private SwipeRefreshLayout mirinixOrderRefresh;
	private OrderStatisticsAdapter orderStatisticsAdapter;
	private String cusId;
	/**
	 * Null until a successful response arrives, which the scroll handler treats as no more pages.
	 */
	private Boolean isNextPager;
	public List<OrderStatisticsBean.Items.RespCommissionOrdersVO> orders = new ArrayList<>();
	public List<OrderStatisticsBean.Items.RespCommissionOrdersVO> list = new ArrayList<>();
	/**
	 * When false, sendRequestData skips the loading dialog because the swipe indicator is already
	 * visible.
	 */
	private Boolean islogin = true;
	private TextView tvUserName;
	private TextView tvUserPhone;
	private String name;
	private String tell;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_customer_details);
		Intent intent = getIntent();
		// Reads cusId, name and tell before the request so that cusId can go into it and initView
		// can display the other two.
		cusId = intent.getStringExtra("cusId");
		name = intent.getStringExtra("name");
		tell = intent.getStringExtra("tell");
		// The request is issued before initView, so requestSuccess relies on the refresh layout
		// and adapter being created by the time its callback runs.
		sendRequestData();
		initView();
	}

	private void initView() {
		TextView textView = ((TextView) findViewById(R.id.mirinix_common_title));
		textView.setText("客户订单明细");
		findViewById(R.id.iv_back).setOnClickListener(this);
		tvUserName = (TextView)findViewById(R.id.tv_user_name);
		tvUserPhone = (TextView)findViewById(R.id.tv_user_phone);
		tvUserName.setText(name);
		tvUserPhone.setText(tell);
		// 设置下拉刷新
		mirinixOrderRefresh = (SwipeRefreshLayout) findViewById(R.id.mirinix_order_refresh);
		mirinixOrderRefresh.setColorSchemeResources(
				android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		mirinixOrderRefresh.setOnRefreshListener(this);
		ListView mOrderListView = (ListView) findViewById(R.id.lv_user_details_list);
		mOrderListView.setOnScrollListener(this);
		//获取适配器
		orderStatisticsAdapter = new OrderStatisticsAdapter(this, orders, R.layout.order_statistics_items, 1);
		mOrderListView.setAdapter(orderStatisticsAdapter);
	}
	
	/**
	 * 请求服务器上的数据
	 */
	private void sendRequestData(){
		if (islogin) {
			loadingDialog.show();
		}
		//获取请求实例
		HttpClientUtils instanceClient = HttpClientUtils.getInstance();
		//请求参数封装
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		requestParams.addBodyParameter("start", start + "");
		requestParams.addBodyParameter("pageSize", "15");
		// The customer's cusId is sent as commissionId, which narrows the orders to this customer.
		requestParams.addBodyParameter("commissionId", cusId);
		
		//发送请求
		instanceClient.sendHttpRequest(this, HttpConfig.QUADANIX_MY_CommissionOrders, requestParams, this, 1);		
	
	}
	@Override
	public void requestSuccess(String data, long flag) {
		if (mirinixOrderRefresh.isRefreshing()) {
			mirinixOrderRefresh.setRefreshing(false);
		}
		OrderStatisticsBean parseObject = JSON.parseObject(data, OrderStatisticsBean.class);
		if (parseObject.result.equals("success")) {
			list = parseObject.items.orders;
			isNextPager = Boolean.parseBoolean(parseObject.items.isNext);
			// The server's now value is handed to the adapter on every successful page, before the
			// rows are updated.
			orderStatisticsAdapter.setNowStr(parseObject.items.now);
			// Unlike the customer list, page 1 replaces the rows even when the page is empty, so a
			// refresh can clear the list. Later pages append to orders.
			if (start == 1) {
				orderStatisticsAdapter.clean();
				orders.clear();
				orders.addAll(list);
				orderStatisticsAdapter.newList(orders);
			} else {
				orders.addAll(list);
				orderStatisticsAdapter.newList(orders);
			}
		}
		
		loadingDialog.dismiss();
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		// Steps back a page that failed so that the next load-more asks for it again; start never
		// goes below 1.
		if (start > 1) {
			start--;
		}
		if (mirinixOrderRefresh.isRefreshing()) {
			mirinixOrderRefresh.setRefreshing(false);
		}
		tipDialog.setTipText(errmsg);
		tipDialog.show();
		loadingDialog.dismiss();
	}

	@Override
	public void requestError(String msg) {
		if (start > 1) {
			start--;
		}
		if (mirinixOrderRefresh.isRefreshing()) {
			mirinixOrderRefresh.setRefreshing(false);
		}
		loadingDialog.dismiss();
	}

	/**
	 * 下拉刷新的时候做请求
	 */
	@Override
	public void onRefresh() {
		islogin = false;
		// Resetting to page 1 makes requestSuccess clear and reload the list.
		start = 1;
		sendRequestData();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 滚动时
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 滚动停止:
			// The next page is requested only when the list settles with its final row visible and
			// the last response reported isNext as true.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				if (Boolean.TRUE.equals(isNextPager)) {
					islogin = true;
					start++;
					sendRequestData();
				}
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 手指触屏
			break;
		}
	}
}
