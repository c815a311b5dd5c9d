/*
 * Shows either a paged list of subordinate customers or one superior's contact, chosen by the
 * stored marketingLevel ("1" or "2"). The page number start is both the request parameter and the
 * task id, so list replies for a page no longer current are ignored. Pull-to-refresh resets to
 * page 1, and scrolling to the bottom loads the next page while isNext is true; on failure start
 * is rolled back. In mode "2" the first record's name and phone are shown, and the call icon opens
 * CallPhoneDialog with them.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.adapter.MySuperiorAdapter;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.MySuperiorBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.CallPhoneDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InlinedApi")
public class MySuperiorActivity extends BaseActivity implements YdRequestCallback, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener  {
	
	private MySuperiorAdapter mySuperiorAdapter;
	private CallPhoneDialog callPhoneDialog;
	private SwipeRefreshLayout mirinixOrderRefresh;
	
	/**
	 * Current page, starting at 1; also used as the request's task id.
	 */
	private int start = 1;
	/**
	 * Boxed and null until the first list reply; Boolean.TRUE.equals treats null as no next page.
	 */
	private Boolean isNextPager;
	/**
	 * Blocks duplicate next-page requests and marks that start was incremented, so a failure can
	 * undo it.
	 */
	private boolean isLoadingMore;
	
	/**
	 * Accumulated rows shared with the adapter; list holds only the latest page.
	 */
	private List<MySuperiorBean.Items.SurperiorSubordinate> surperiorSubordinate = new ArrayList<MySuperiorBean.Items.SurperiorSubordinate>();
	private List<MySuperiorBean.Items.SurperiorSubordinate> list = new ArrayList<MySuperiorBean.Items.SurperiorSubordinate>();
	
	/**
	 * Decides whether the loading dialog shows: false after pull-to-refresh, where the swipe
	 * spinner shows progress; true again for next pages.
	 */
	private Boolean islogin = true;
	/**
	 * Kept for the call button; null until a mode "2" reply arrives.
	 */
	private MySuperiorBean parseObject2;
	private TextView tvUserName;
	private TextView tvUserPhone;
	private String marketingLevel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_superior);
		callPhoneDialog = new CallPhoneDialog(this);
		// The request leaves before initView, which sets marketingLevel; requestSuccess switches
		// on that field.
		sendRequestData();
		initView();
	}

	private void initView() {
		marketingLevel = SPUtils.get(this, "marketingLevel", "").toString();
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		TextView mirinixCommonTitle = (TextView)findViewById(R.id.mirinix_common_title);
		RelativeLayout rlCallPhone = (RelativeLayout)findViewById(R.id.rl_call_phone);

		// 上下级布局显示
		ListView lvUpDown = (ListView)findViewById(R.id.lv_up_down);
		mirinixOrderRefresh = (SwipeRefreshLayout) findViewById(R.id.mirinix_order_refresh);
		
		// Any other value configures neither branch, leaving mySuperiorAdapter and the text fields
		// null.
		switch (marketingLevel) {
		case "1":
			mirinixCommonTitle.setText("我的下级");
			lvUpDown.setVisibility(View.VISIBLE);
			mirinixOrderRefresh.setVisibility(View.VISIBLE);
			rlCallPhone.setVisibility(View.GONE);
			
			mirinixOrderRefresh.setColorSchemeResources(
					android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
					android.R.color.holo_green_light);

			mirinixOrderRefresh.setOnRefreshListener(this);
			lvUpDown.setOnScrollListener(this);
			lvUpDown.setOnItemClickListener(this);

			mySuperiorAdapter = new MySuperiorAdapter(this, surperiorSubordinate,R.layout.my_customer_items);
			lvUpDown.setAdapter(mySuperiorAdapter);
			break;

		case "2":
			findViewById(R.id.iv_call_phone).setOnClickListener(this);
			mirinixCommonTitle.setText("我的上级");
			rlCallPhone.setVisibility(View.VISIBLE);
			lvUpDown.setVisibility(View.GONE);
			mirinixOrderRefresh.setVisibility(View.GONE);
			
			tvUserName = (TextView)findViewById(R.id.tv_user_name);
			tvUserPhone = (TextView)findViewById(R.id.tv_user_phone);
			break;
		}

	}
	
	private void sendRequestData() {
		if(islogin){
			loadingDialog.show();
		}
		HttpClientUtils instanceClient = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		params.addBodyParameter("start", start+"");
		params.addBodyParameter("pageSize", "10");
		// Ten rows per page. With start as the task id, a refresh that resets to 1 while page 3 is
		// in flight makes that reply's taskId 3 differ from start, so it is dropped.
		instanceClient.sendHttpRequest(this, HttpConfig.QUADANIX_MY_Ssubordinate, params, this, start);
	}
	
	
	@Override
	public void requestSuccess(String data, long taskId) {
		if(mirinixOrderRefresh.isRefreshing()){
			mirinixOrderRefresh.setRefreshing(false);
		}
		System.out.println(data.toString());
		switch (marketingLevel) {
		case "1":
			// Compares the long task id with the int page, ignoring stale pages.
			if (taskId != start) {
				break;
			}
			isLoadingMore = false;
			MySuperiorBean parseObject = JSON.parseObject(data, MySuperiorBean.class);
			isNextPager = Boolean.parseBoolean(parseObject.items.isNext);

			// An empty page leaves the adapter unchanged, though isNextPager is still updated.
			if (!parseObject.items.surperiorSubordinate.isEmpty()) {
				// Page 1 replaces the rows; later pages are appended, and newList always receives
				// the whole accumulated list.
				if (start == 1) {
					mySuperiorAdapter.clean();
					list = parseObject.items.surperiorSubordinate;
					surperiorSubordinate.clear();
					surperiorSubordinate.addAll(list);
					mySuperiorAdapter.newList(surperiorSubordinate);
				} else {
					list = parseObject.items.surperiorSubordinate;
					surperiorSubordinate.addAll(list);
					mySuperiorAdapter.newList(surperiorSubordinate);
				}
			}
			break;

		case "2":
			parseObject2 = JSON.parseObject(data, MySuperiorBean.class);
			// Shows only the first record; mode "2" does not check the task id.
			tvUserName.setText(parseObject2.items.surperiorSubordinate.get(0).name);
			tvUserPhone.setText(parseObject2.items.surperiorSubordinate.get(0).tel);
			break;
		}

		loadingDialog.dismiss();
	}
	
	@Override
	public void requestFail(String errmsg, String code, long taskId) {
		if(mirinixOrderRefresh.isRefreshing()){
			mirinixOrderRefresh.setRefreshing(false);
		}
		// Rolls the page back so the next bottom scroll retries it, e.g. a failed page 3 returns
		// start to 2, and the next scroll raises it to 3 again.
		if (isLoadingMore) {
			isLoadingMore = false;
			start--;
		}
		tipDialog.setTipText(errmsg);
		tipDialog.show();
		loadingDialog.dismiss();
	}

	@Override
	public void requestError(String msg) {
		if (isLoadingMore) {
			isLoadingMore = false;
			start--;
		}
		if(mirinixOrderRefresh.isRefreshing()){
			mirinixOrderRefresh.setRefreshing(false);
		}
		loadingDialog.dismiss();
	}

	@Override
	public void onRefresh() {
		islogin = false;
		isLoadingMore = false;
		// Restarts from page 1; the matching reply clears the rows before adding the new ones.
		start = 1;
		sendRequestData();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 滑到底部且有下一页时加载下一页
			if (view.getLastVisiblePosition() == view.getCount() - 1 && Boolean.TRUE.equals(isNextPager) && !isLoadingMore) {
				isLoadingMore = true;
				islogin = true;
				start++;
				sendRequestData();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this,MySuperiorDetailActivity.class);
		// The position indexes surperiorSubordinate, the same list the adapter shows.
		intent.putExtra("cusId", surperiorSubordinate.get(position).cusId);
		intent.putExtra("tel", surperiorSubordinate.get(position).tel);
		intent.putExtra("name", surperiorSubordinate.get(position).name);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mirinix_common_back:
			this.finish();
			break;
		case R.id.iv_call_phone:
			// Before the mode "2" reply arrives, tapping the call icon does nothing.
			if (parseObject2 == null) {
				break;
			}
			callPhoneDialog.setTipText(parseObject2.items.surperiorSubordinate.get(0).name);
			callPhoneDialog.setPhoneText(parseObject2.items.surperiorSubordinate.get(0).tel);
			callPhoneDialog.show();
			break;
		default:
			break;
		}
	}
	
}
