/*
 * Shows the integral detail records for one item type as a list that loads ten rows per page, with
 * pull-to-refresh and load-more when scrolling stops at the end. sendRequest posts the stored
 * token, the item type, the page and a size of 10, and the responses come back through
 * requestSuccess, requestFail or requestError on this fragment. page, isNextPager and islogin hold
 * the paging and dialog state shared by those calls. A resume or refresh restarts at page 1 and
 * replaces the rows; later pages are appended to the list the adapter was built over.
 */
package com.quadanix.mirinix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.adapter.IntegralDetailsAdapter;
import com.quadanix.mirinix.bean.IntegralDetialsListBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.JazzyListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InlinedApi")
public class IntegralOutFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, YdRequestCallback {
	private SwipeRefreshLayout mirinixInvoiceRefresh;
	private JazzyListView mirinixInvoiceListview;
	/**
	 * 1-based page sent as curr_page; load-more increments it first and a failed request
	 * decrements it.
	 */
	private int page = 1;
	/**
	 * Set false when a page comes back empty; resume and refresh set it true again.
	 */
	private boolean isNextPager = true;
	/**
	 * False during a pull-to-refresh, whose spinner replaces the dialog; true again after
	 * load-more.
	 */
	private boolean islogin = true;// 是否显示加载框
	private LoadingDialog loadingDialog;
	private TextView tvIsNull;
	private ImageView ivIsNull;
	private IntegralDetailsAdapter integralDetailsAdapter;
	/**
	 * Accumulates the rows of every page loaded; the adapter was constructed with this list and
	 * newList receives it again.
	 */
	private List<IntegralDetialsListBean.Items.IntegralList> integralDetailsListAll = new ArrayList<IntegralDetialsListBean.Items.IntegralList>();
	/**
	 * Holds only the rows parsed from the latest response.
	 */
	private List<IntegralDetialsListBean.Items.IntegralList> integralDetailsList = new ArrayList<IntegralDetialsListBean.Items.IntegralList>();
	private int itemType;// 积分来源or 积分去向

	public IntegralOutFragment() {
	}

	/**
	 * @param index 积分类型
	 */
	public IntegralOutFragment(int index) {
		this.itemType = index;
		Bundle bundle = new Bundle();
		bundle.putInt("itemType", index);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments survive when the system recreates this fragment with the empty constructor.
		itemType = getArguments().getInt("itemType");
		View view = inflater.inflate(R.layout.integral_get_view, container,
				false);
		// The dialog is made in onCreateView, which runs before onResume, so sendRequest can show
		// it on the first load.
		loadingDialog = new LoadingDialog(getActivity());
		mirinixInvoiceRefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.mirinix_invoice_refresh);
		mirinixInvoiceListview = (JazzyListView) view
				.findViewById(R.id.mirinix_invoice_listview);
		ivIsNull = (ImageView) view.findViewById(R.id.iv_isnull);
		tvIsNull = (TextView) view.findViewById(R.id.tv_is_null);
		LayoutAnimationController controller = new LayoutAnimationController(
				AnimationUtils.loadAnimation(getActivity(),
						R.anim.bl_anim_right_in));
		mirinixInvoiceListview.setLayoutAnimation(controller);
		mirinixInvoiceRefresh.setColorSchemeResources(
				android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		mirinixInvoiceRefresh.setOnRefreshListener(this);
		mirinixInvoiceListview.setOnScrollListener(this);
		// Adapter receives the accumulating list and the itemType read from the arguments just
		// above.
		integralDetailsAdapter = new IntegralDetailsAdapter(getActivity(),
				integralDetailsListAll, R.layout.integral_detial_item,
				itemType);
		mirinixInvoiceListview.setAdapter(integralDetailsAdapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requests page 1 again on every resume, so the rows shown are replaced.
		page = 1;
		isNextPager = true;
		sendRequest();
	}

	/**
	 * 请求
	 */
	private void sendRequest() {
		if (islogin) {
			loadingDialog.show();
		}
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		// The token is read through SPUtils with an empty-string default, so the parameter is
		// always sent.
		params.addBodyParameter("token",
				SPUtils.get(getActivity(), "token", "").toString());
		params.addBodyParameter("oper_type", itemType + "");
		params.addBodyParameter("curr_page", page + "");
		params.addBodyParameter("request_num", "10");
		clientUtils.sendHttpRequest(getActivity(),
				HttpConfig.QUADANIX_INTEGRAL_DETAILS, params, this, 1);
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& isNextPager) {
				islogin = true;
				// Load-more only when scrolling stops on the last row and paging has not ended;
				// e.g. 10 rows with last visible position 9 requests page 2.
				page++;
				sendRequest();
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		isNextPager = true;
		// The swipe spinner is already visible, so this request skips the loading dialog.
		islogin = false;
		sendRequest();
	}

	@Override
	public void requestSuccess(String data, long flag) {
		// Stops the spinner and dialog before the response is parsed.
		if (mirinixInvoiceRefresh.isRefreshing()) {
			mirinixInvoiceRefresh.setRefreshing(false);
		}
		loadingDialog.dismiss();
		System.out.println("来来啊来啊" + data);
		IntegralDetialsListBean parseObject = JSON.parseObject(data,
				IntegralDetialsListBean.class);
		integralDetailsList = parseObject.items.list;
		String cerrDate = parseObject.items.curr_date;
		// On page 1 an empty result hides the list, shows the empty-state image and text and stops
		// paging; otherwise the old rows are dropped and replaced.
		if (page == 1) {
			if (integralDetailsList.isEmpty()) {
				mirinixInvoiceListview.setVisibility(View.GONE);
				ivIsNull.setVisibility(View.VISIBLE);
				tvIsNull.setVisibility(View.VISIBLE);
				isNextPager = false;
			} else {
				mirinixInvoiceListview.setVisibility(View.VISIBLE);
				ivIsNull.setVisibility(View.GONE);
				tvIsNull.setVisibility(View.GONE);
				// Adapter and accumulating list are both emptied before the first page's rows are
				// added.
				integralDetailsAdapter.clear();
				integralDetailsListAll.clear();
				integralDetailsListAll.addAll(integralDetailsList);
			}
		} else {
			// An empty later page stops paging and returns before newList, so the rows on screen
			// are kept. Example: 10 rows from page 1, then an empty page 2 leaves 10 rows and page
			// at 2.
			if (integralDetailsList.isEmpty()) {
				isNextPager = false;
				return;
			} else {
				integralDetailsListAll.addAll(integralDetailsList);
			}
		}
		// Passes the full list, the response's curr_date and the constant 1; IntegralGetFragment
		// passes 2 here.
		integralDetailsAdapter.newList(integralDetailsListAll, cerrDate, 1);
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		mirinixInvoiceRefresh.setRefreshing(false);
		loadingDialog.dismiss();
		// Undoes the page step of a failed load-more so the same page is asked for next time; e.g.
		// a failed page 2 returns page to 1, and page 1 is never lowered.
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void requestError(String msg) {
		// Same handling as requestFail.
		mirinixInvoiceRefresh.setRefreshing(false);
		loadingDialog.dismiss();
		if (page > 1) {
			page--;
		}
	}
}
