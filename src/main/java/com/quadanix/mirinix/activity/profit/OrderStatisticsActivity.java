/*
 * Shows the current user's commission orders as a paged list, 15 orders per page, with an empty
 * commissionId. Only a reply whose result is "success" changes the rows and the next-page flag.
 * Page 1 replaces the rows and later pages append them to orders, which is the list given to the
 * adapter. Pull-to-refresh reloads page 1 without the loading dialog. Stopping the scroll at the
 * bottom asks for the next page while isNextPager is true, and a failed page load moves start
 * back.
 */
package com.quadanix.mirinix.activity.profit;

import android.annotation.SuppressLint;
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
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InlinedApi")
public class OrderStatisticsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, YdRequestCallback, AbsListView.OnScrollListener {
	private OrderStatisticsAdapter orderStatisticsAdapter;
	private SwipeRefreshLayout mirinixOrderRefresh;
	/**
	 * 1-based page number sent as "start".
	 */
	private int start = 1;
	/**
	 * Null until the first successful reply, which the scroll check treats as no next page.
	 */
	private Boolean isNextPager;
	public List<OrderStatisticsBean.Items.RespCommissionOrdersVO> orders = new ArrayList<OrderStatisticsBean.Items.RespCommissionOrdersVO>();
	public List<OrderStatisticsBean.Items.RespCommissionOrdersVO> list = new ArrayList<OrderStatisticsBean.Items.RespCommissionOrdersVO>();
	/**
	 * Decides whether sendRequestData shows the loading dialog. Refresh sets it to false.
	 */
	private Boolean islogin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_statistics);
		// The dialog is created before sendRequestData calls show() on it.
		loadingDialog = new LoadingDialog(this);
		// The refresh layout and adapter are created before the request that the callbacks rely on
		// is sent.
		initView();
		sendRequestData();
	}

	private void initView() {
		((TextView) findViewById(R.id.mirinix_common_title)).setText("订单明细");
		mirinixOrderRefresh = (SwipeRefreshLayout) findViewById(R.id.mirinix_order_refresh);
		findViewById(R.id.iv_back).setOnClickListener(this);
		mirinixOrderRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light);
		mirinixOrderRefresh.setOnRefreshListener(this);
		ListView lvOrderStatisticDetails = (ListView) findViewById(R.id.lv_order_statistic_details);
		lvOrderStatisticDetails.setOnScrollListener(this);
		orderStatisticsAdapter = new OrderStatisticsAdapter(this, orders, R.layout.order_statistics_details_items, 0);
		lvOrderStatisticDetails.setAdapter(orderStatisticsAdapter);
	}

	private void sendRequestData() {
		if(islogin){
			loadingDialog.show();
		}
		HttpClientUtils instanceClient = HttpClientUtils.getInstance();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		requestParams.addBodyParameter("start", start + "");
		requestParams.addBodyParameter("pageSize", "15");//默认传递15
		requestParams.addBodyParameter("commissionId", "");//对应客户id
		instanceClient.sendHttpRequest(this, HttpConfig.QUADANIX_MY_CommissionOrders, requestParams, this, 1);
	}

	@Override
	public void onRefresh() {
		islogin = false;
		start = 1;
		sendRequestData();
	}

	@Override
	public void requestSuccess(String data, long flag) {
		if (mirinixOrderRefresh.isRefreshing()) {
			mirinixOrderRefresh.setRefreshing(false);
		}
		OrderStatisticsBean parseObject = JSON.parseObject(data, OrderStatisticsBean.class);
		// When result is not "success", only the swipe indicator and dialog are cleared and the
		// rows stay as they were.
		if(parseObject.result.equals("success")){
			list = parseObject.items.orders;
			isNextPager = Boolean.parseBoolean(parseObject.items.isNext);
			if(!parseObject.items.orders.isEmpty()){
				// With 15 per page, orders holds 30 entries after page 2.
				if(start==1){
					orderStatisticsAdapter.clean();
					orders.clear();
					orders.addAll(list);
					orderStatisticsAdapter.newList(orders);
				}else{
					orders.addAll(list);
					orderStatisticsAdapter.newList(orders);
				}
			}
			
		}
		loadingDialog.dismiss();
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		// The next bottom scroll asks for the same page again. isNextPager keeps whatever value it
		// had.
		if (start > 1) {
			start--;
		}
		if (mirinixOrderRefresh.isRefreshing()) {
			mirinixOrderRefresh.setRefreshing(false);
		}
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

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// isNextPager keeps its value while a request is in flight, so each idle stop at
				// the end sends another request and moves start forward again.
				if(Boolean.TRUE.equals(isNextPager)){
					islogin = true;
					start++;
					sendRequestData();
				}
			}
			break;
		}
	}

}
