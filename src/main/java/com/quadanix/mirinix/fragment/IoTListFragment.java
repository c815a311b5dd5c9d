/*
 * Lists IoT devices ten per page, filtered by a work status picked in a radio group, with
 * pull-to-refresh and load-more when scrolling stops at the end. Resume, a tab change and a pull
 * each reset page to 0 and call getData, while load-more raises page first. requestSuccess clears
 * mList for page 0 and otherwise appends, then updates the empty view, isNextPager and the
 * adapter. refreshStatus ends each load by stopping the spinner, clearing isRefresh and dismissing
 * the dialog; failures also roll page back by one.
 */
package com.quadanix.mirinix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.adapter.IoTDevicesAdapter;
import com.quadanix.mirinix.bean.IoTMapBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * iot列表信息
 * 
 * */
public class IoTListFragment extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener, YdRequestCallback, RadioGroup.OnCheckedChangeListener {
	public LoadingDialog loadingDialog;
	private SwipeRefreshLayout mSwipeRefresh;// 刷新
	private ListView mListView;
	private LinearLayout mLinearLayout;// IoT暂无列表时的显示
	/**
	 * Shared with the adapter from initView and never reassigned, only cleared and refilled in
	 * place.
	 */
	private List<IoTMapBean.IoTDeviceBean> mList;
	private IoTDevicesAdapter mAdapter;
	/**
	 * 0-based and sent as pageNum.
	 */
	private int page;// 请求页数
	/**
	 * Set true after a resume or pull starts a request and cleared by refreshStatus; while true,
	 * another pull is ignored.
	 */
	private boolean isRefresh;// 是否已经在刷新
	private boolean isNextPager;// 是否有下一页

	private RadioButton rb_all;

	private RadioGroup rg_tab_bar;

	/**
	 * Sent as workStatus: -1 for the all tab, 1 for working, 0 for sleep.
	 */
	private String workStatus = "-1";// 设备（工作）状态

	/**
	 * Starts each instance on page 0 with an empty list and paging enabled.
	 */
	public IoTListFragment() {
		page = 0;
		isRefresh = false;
		mList = new ArrayList<IoTMapBean.IoTDeviceBean>();
		isNextPager = true;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.iot_list_fragment, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// Kept when already created, so a recreated view reuses the same dialog.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getContext());
		}
		rg_tab_bar = (RadioGroup) view.findViewById(R.id.rg_tab_bar);// 切换
		rg_tab_bar.setOnCheckedChangeListener(this);

		rb_all = (RadioButton) view.findViewById(R.id.rb_all);
		// If this changes the checked state, the group listener set just above runs and loads page
		// 0 with workStatus -1.
		rb_all.setChecked(true);

		mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_img);// 暂无IOt信息展示
		mListView = (ListView) view.findViewById(R.id.msg_listview);
		LayoutAnimationController controller = new LayoutAnimationController(AnimationUtils.loadAnimation(getContext(), R.anim.bl_anim_right_in));
		mListView.setLayoutAnimation(controller);

		mAdapter = new IoTDevicesAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);

		mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.msg_refresh);
		// Spinner shows at once; refreshStatus hides it when the first response or failure
		// arrives.
		mSwipeRefresh.setRefreshing(true);
		mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
		mSwipeRefresh.setOnRefreshListener(this);
		// 设置列表监听事件
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
	}

	// 处理回调成功消息
	@Override
	public void requestSuccess(String data, long flag) {
		// Only flag 1, which getData sends, is handled; any other flag is ignored.
		switch ((int) flag) {
		case 1:
			IoTMapBean mIoTMapBean = JSONObject.parseObject(data, IoTMapBean.class);
			// A page-0 response starts a fresh list and re-enables paging before the size rule
			// below decides again.
			if (page == 0) {
				mList.clear();
				isNextPager = true;
			}
			JSON.parseObject(data);
			try {
				// An exception while adding the parsed items is caught; the adapter and refresh
				// state are updated and the steps below still run.
				mList.addAll(mIoTMapBean.items);
			} catch (Exception e) {
				mAdapter.notifyDataSetChanged();
				refreshStatus();
			}
			if (mList.isEmpty()) {
				// 请求到数据为空，显示暂无信息的展示
				mLinearLayout.setVisibility(View.VISIBLE);
			} else {
				mLinearLayout.setVisibility(View.GONE);
			}
			// Paging stops once the list holds fewer rows than the pages requested so far. A
			// reload from page 0 sets it true again.
			if (mList.isEmpty() || mList.size() < (page + 1) * 10) {
				// Example: on page 1, the second page, the list needs 20 rows to keep paging; 15
				// rows means the end was reached.
				isNextPager = false;
			}

			mAdapter.notifyDataSetChanged();
			refreshStatus();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_all:
			workStatus = "-1";
			// Each tab sets its filter and restarts from page 0, so the old rows are cleared when
			// the response arrives.
			page = 0;
			getData();
			break;
		case R.id.rb_working:
			workStatus = "1";
			page = 0;
			getData();
			break;
		case R.id.rb_sleep:
			workStatus = "0";
			page = 0;
			getData();
			break;
		default:
			break;
		}
	}

	// 列表选项点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	// 处理回调失败消息
	@Override
	public void requestFail(String errmsg, String code, long flag) {
		// Undoes a failed load-more step; page 0 stays at 0.
		if (page > 0) {
			page--;
		}
		// The empty-state layout is shown on any failure, even when rows from earlier pages
		// remain.
		mLinearLayout.setVisibility(View.VISIBLE);
		refreshStatus();
	}

	// 请求异常消息
	@Override
	public void requestError(String msg) {
		if (page > 0) {
			page--;
		}
		mLinearLayout.setVisibility(View.VISIBLE);
		refreshStatus();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 0 with the current filter on each resume and marks a load in progress so a
		// pull meanwhile is ignored.
		page = 0;
		getData();
		isRefresh = true;
	}

	// 更新刷新状态
	private void refreshStatus() {
		// isRefresh is cleared whether or not the spinner was showing.
		if (mSwipeRefresh.isRefreshing()) {
			mSwipeRefresh.setRefreshing(false);
		}
		isRefresh = false;
		loadingDialog.dismiss();
	}

	// 刷新监听事件
	@Override
	public void onRefresh() {
		// A pull during a running load only hides the new spinner and sends nothing.
		if (!isRefresh) {
			page = 0;
			getData();
			isRefresh = true;
		} else {
			mSwipeRefresh.setRefreshing(false);
		}
	}

	// 通用请求方法
	private void getData() {
		// The dialog is shown for every request, pulls and load-more included.
		loadingDialog.show();
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(getContext(), "token", "").toString());
		params.addBodyParameter("pageSize", "10");
		params.addBodyParameter("pageNum", page + "");
		params.addBodyParameter("workStatus", workStatus);
		clientUtils.sendHttpRequest(getContext(), HttpConfig.IOTMAP, params, this, 1);
	}

	// 列表滚动监听事件
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
			View lastVisibleItemView = view.getChildAt(view.getChildCount() - 1);
			if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == view.getHeight()) {
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // scroll stop
			// Load-more runs only when scrolling stops on the last row and isNextPager is true; it
			// does not set isRefresh.
			if (view.getLastVisiblePosition() == view.getCount() - 1 && isNextPager) {
				page++;
				getData(); // load next page
			}
			break;
		}
	}
}
