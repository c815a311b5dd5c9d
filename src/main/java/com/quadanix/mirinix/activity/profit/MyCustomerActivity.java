/*
 * Shows a paged list of commission orders from the QUADANIX_MY_CommissionOrders endpoint, queried
 * with commissionId "-1" and 15 rows per page. The page number start is shared by every path.
 * Pull-to-refresh resets it to 1, settling the scroll on the last row advances it when the server
 * reported more pages, and a failed request moves it back. On success, page 1 replaces the rows
 * held in orders and later pages append to them. Tapping a row opens MyCustomerDetailsActivity
 * with that row's cusId, name and tell.
 */
package com.quadanix.mirinix.activity.profit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.adapter.MyCustomerAdapter;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.OrderStatisticsBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的客户
 * @ClassName: MyCustomerActivity
 * 
 */
@SuppressLint("InlinedApi")
public class MyCustomerActivity extends BaseActivity implements AdapterView.OnItemClickListener, YdRequestCallback, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener{

	/**
	 * Page number starting at 1; it is changed before a request is sent, and the failure handlers
	 * step it back.
	 */
	private int start = 1;
	private SwipeRefreshLayout mirinixOrderRefresh;
	private MyCustomerAdapter myCustomerAdapter;
	public List<OrderStatisticsBean.Items.RespCommissionOrdersVO> orders = new ArrayList<>();
	public List<OrderStatisticsBean.Items.RespCommissionOrdersVO> list = new ArrayList<>();
	/**
	 * Null until the first successful response; the scroll handler uses Boolean.TRUE.equals so a
	 * null value means no more pages.
	 */
	private Boolean isNextPager;
	/**
	 * Decides whether sendRequestData shows the loading dialog; a pull refresh sets it false
	 * because the swipe indicator already shows progress.
	 */
	private Boolean islogin = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_customer);
		initView();
		// Sent after initView because the callbacks touch the refresh layout and the adapter that
		// initView creates.
		sendRequestData();
	}

	private void initView() {
		TextView textView = ((TextView) findViewById(R.id.mirinix_common_title));
		textView.setText("我的客户");
		// 设置下拉刷新
		mirinixOrderRefresh = (SwipeRefreshLayout) findViewById(R.id.mirinix_order_refresh);
		findViewById(R.id.iv_back).setOnClickListener(this);
		mirinixOrderRefresh.setColorSchemeResources(
				android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		mirinixOrderRefresh.setOnRefreshListener(this);
		ListView mOrderListView = (ListView) findViewById(R.id.lv_user_list);
		mOrderListView.setOnScrollListener(this);
		mOrderListView.setOnItemClickListener(MyCustomerActivity.this);
		//获取适配器
		myCustomerAdapter = new MyCustomerAdapter(this, orders, R.layout.my_customer_items);
		// 设置适配器
		mOrderListView.setAdapter(myCustomerAdapter);	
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
		requestParams.addBodyParameter("commissionId", "-1");
		
		//发送请求
		instanceClient.sendHttpRequest(this, HttpConfig.QUADANIX_MY_CommissionOrders, requestParams, this, 1);		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(MyCustomerActivity.this,MyCustomerDetailsActivity.class);
		// Takes the row's position as an index into orders, so orders must stay in step with what
		// the adapter displays.
		intent.putExtra("cusId", orders.get(position).cusId);
		intent.putExtra("name", orders.get(position).name);
		intent.putExtra("tell", orders.get(position).tell);
		startActivity(intent);
	}

	
	//数据返回成功后
	@Override
	public void requestSuccess(String data, long flag) {
		if (mirinixOrderRefresh.isRefreshing()) {
			mirinixOrderRefresh.setRefreshing(false);
		}
		// If result is not "success", the list is left as it is, but the loading dialog is still
		// dismissed below.
		OrderStatisticsBean parseObject = JSON.parseObject(data, OrderStatisticsBean.class);
		System.out.println(data.toString());
		if (parseObject.result.equals("success")) {
			isNextPager = Boolean.parseBoolean(parseObject.items.isNext);
			// An empty page changes nothing, so a refresh that returns no orders keeps the old
			// rows on screen.
			if (!parseObject.items.orders.isEmpty()) {
				// Page 1 clears both the adapter and orders before filling them. Later pages
				// append; for example, a second page of 15 after a first of 15 leaves 30 rows.
				if (start == 1) {
					myCustomerAdapter.clean();
					orders.clear();
					list = parseObject.items.orders;
					orders.addAll(list);
				} else {
					list = parseObject.items.orders;
					orders.addAll(list);
				}
				myCustomerAdapter.newList(orders);
			}
		}
		loadingDialog.dismiss();
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		// Steps the page back so the next scroll to the bottom retries it. For example, if start 3
		// fails it becomes 2, and the next load-more sends 3 again. Page 1 is never lowered below
		// 1.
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
		// Resets to the first page so that requestSuccess replaces the list instead of appending
		// to it.
		start = 1;
		islogin = false;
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
			// Loads more only when the list settles with its last row visible and the previous
			// response said another page exists.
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
