/*
 * Shows a paged list of orders of type 2, with pull-to-refresh, loading of the next page at the
 * bottom of the list, an image for empty or failed results, and a per-row button that calls the
 * driver or opens the fueling process. sendRequest builds each request from the shared page and
 * itemType fields. requestSuccess, requestFail and requestError handle every response: they
 * replace orderData on page 1, append on later pages, or roll the page back after a failure. The
 * flags isNextPage, isRefresh and isNetworkError link the scroll, refresh and response handlers.
 * AppUtil.isLogin decides whether a load is attempted at all.
 */
package com.quadanix.mirinix.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.LoginActivity;
import com.quadanix.mirinix.activity.OrderDetailsActivity;
import com.quadanix.mirinix.activity.SeeOilActivity;
import com.quadanix.mirinix.base.BaseFragment;
import com.quadanix.mirinix.bean.OrderBean;
import com.quadanix.mirinix.bean.OrderData;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.holder.CommonViewHolder;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 全部订单子页面
 */

public class SendOrderFragment extends BaseFragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		YdRequestCallback, TipDialog.TipCallBack {
	// 列表控件
	private ListView mSendListView;
	// 刷新控件
	private SwipeRefreshLayout mSendRefresh;
	// 无数据提示控件
	private ImageView mSendHintImg;
	// 查询类型
	private int itemType = 2, page = 1;
	// 适配器
	private SendAdapter sendAdapter;
	// 服务状态
	private int orderStatus;
	// 数据集Bean
	private List<OrderData> orderData = new ArrayList<OrderData>();
	/**
	 * isNextPage holds the server's hasPrePage value and gates loading on scroll. isNetworkError
	 * is set true after a successful response and false after a failed or errored one. isRefresh
	 * decides in onRefresh whether the spinner stops at once or stays until the response arrives.
	 */
	private boolean isRefresh = false, isNextPage = false,
			isNetworkError = false;

	// 页面是否显示的监听
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			String name = "";
			if (getArguments() != null) {// 判断传递的值是否为空
				name = getArguments().getString("name");// 得到传递的值
			}
			String string = "";
			if (getArguments() != null) {// 判断传递的值是否为空
				string = getArguments().getString("id");// 得到传递的值
			}
			if (name != null && !"".equals(name) && string != null
					&& !"".equals(string)) {
				// A reload happens only when the arguments carry id "2" and name "配送中". It runs
				// after a 1000 ms delay with page reset to 1, so the response replaces the list
				// instead of appending to it.
				if ("2".equals(string) && "配送中".equals(name)) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							page = 1;
							sendRequest();
						}
					}, 1000);
				}
			}
		}
	}

	@Override
	protected int setView() {
		return R.layout.mirinix_fragment_order;
	}

	@Override
	protected void initView() {
		$(R.id.mirinix_fragment_order_hint_tv).setVisibility(View.GONE);
		// 初始化控件
		mSendListView = $(R.id.mirinix_fragment_order_listview);
		mSendRefresh = $(R.id.mirinix_order_refresh);
		mSendRefresh.setOnRefreshListener(this);
		// The spinner shows from the start. refreshStatus stops it once the first response
		// arrives.
		mSendRefresh.setRefreshing(true);
		mSendListView.setOnScrollListener(this);
		mSendHintImg = $(R.id.mirinix_order_hintimg);
		mSendHintImg.setOnClickListener(this);
		mSendListView.setLayoutAnimation(new LayoutAnimationController(
				AnimationUtils.loadAnimation(mContext,
						R.anim.bl_anim_right_in)));
		sendAdapter = new SendAdapter();
		mSendListView.setAdapter(sendAdapter);
		mSendListView.setOnItemClickListener(this);
	}

	/**
	 * @Desc 请求网络数据
	 * @return void
	 */
	private void sendRequest() {
		loadingDialog.show();
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token",
				SPUtils.get(mContext, "token", "").toString());
		// start is the 1-based page number and pageSize is fixed at 10. For example, page 3 asks
		// for the third block of 10 orders.
		params.addBodyParameter("type", itemType + "");
		params.addBodyParameter("start", page + "");
		params.addBodyParameter("pageSize", "10");
		clientUtils.sendHttpRequest(mContext, HttpConfig.Mirinix_All_Order_List,
				params, this, 1l);
	}

	/**
	 * @param ImgtargetView
	 *            无数据时显示的图片
	 * @return void
	 * @Desc 没有数据时的显示状态
	 */
	private void noDataStatus(List<OrderData> list, int ImgtargetView) {
		// A null or empty list hides the ListView and shows the image with the given drawable.
		// Tapping that image triggers a page-1 reload through onClick.
		if (list == null || list.size() == 0) {
			mSendHintImg.setVisibility(View.VISIBLE);
			mSendHintImg.setImageResource(ImgtargetView);
			mSendListView.setVisibility(View.GONE);
		} else {
			mSendHintImg.setVisibility(View.GONE);
			mSendListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the user is not logged in, no request is sent. The list is emptied, the no-network
		// image shows, and isRefresh becomes true so a later pull only stops the spinner.
		if (!AppUtil.isLogin(mContext)) {
			orderData.clear();
			sendAdapter.notifyDataSetChanged();
			noDataStatus(orderData, R.drawable.quadanix_no_network);
			isRefresh = true;
		} else {
			page = 1;
			sendRequest();
			isRefresh = false;
		}
	}

	@Override
	public void onRefresh() {
		// The first branch runs when isRefresh is true or the last response was not a success. In
		// that branch the spinner stops at once, and the page-1 load runs only if logged in;
		// otherwise the loading dialog just flashes for 500 ms. The other branch runs when
		// isRefresh is false after a success. It keeps the spinner running, and refreshStatus
		// stops it when the response arrives.
		if (isRefresh || !isNetworkError) {
			mSendRefresh.setRefreshing(false);
			if (!AppUtil.isLogin(mContext)) {
				loadingDialog.show();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						loadingDialog.dismiss();
					}
				}, 500);
			} else {
				page = 1;
				sendRequest();
				isRefresh = true;
			}

		} else {
			page = 1;
			sendRequest();
			isRefresh = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 状态停止
			// This is the bottom of the list. For example, with 10 rows, the last visible position
			// is 9, which equals getCount() - 1.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {// 判断是否到达底部
				if (isNextPage) {
					// 设置底部为可以加载数据，需要通过加载数据的状态判断。
					isNextPage = false;
					page++;
					sendRequest();
				}
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 开始翻屏
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 正在滚动
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, OrderDetailsActivity.class);
		// Rows are read straight from orderData by position, because getItem always returns null.
		intent.putExtra("orderid", orderData.get(position).orderId);// 获取订单id
		intent.putExtra("itemType", itemType);// 获取订单顶部状态
		intent.putExtra(
				"driverName",
				orderData != null && orderData.get(position).driverName != null
						&& !"".equals(orderData.get(position).driverName) ? orderData
						.get(position).driverName : "");
		startActivity(intent);
	}

	/**
	 * @Desc 按钮点击事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mirinix_order_hintimg:
			mSendRefresh.setRefreshing(true);
			page = 1;
			sendRequest();
			break;
		}
	}

	@Override
	public void requestSuccess(String data, long flag) {
		isNetworkError = true;
		loadingDialog.dismiss();
		switch ((int) flag) {
		case 1:
			OrderBean orderBean = JSON.parseObject(data, OrderBean.class);
			// When the server reports hasPrePage as false, scrolling to the bottom stops
			// requesting more pages.
			isNextPage = orderBean.items.hasPrePage;
			if (sendAdapter == null)
				sendAdapter = new SendAdapter();
			// Page 1 clears the list and then swaps the field to the server's list. The adapter
			// reads the field on every call, so it sees the new list. If the server list is null,
			// the cleared list stays and the empty image shows.
			if (page == 1) {
				orderData.clear();
				if (orderBean.items.list != null) {
					orderData = orderBean.items.list;
				}
				noDataStatus(orderBean.items.list, R.drawable.mirinix_no_data);
			} else {
				// Later pages are appended. For example, a second page of 10 orders after a first
				// page of 10 gives 20 rows.
				orderData.addAll(orderBean.items.list);
				sendAdapter.notifyDataSetChanged();
			}
			sendAdapter.notifyDataSetChanged();

			break;
		}
		refreshStatus();
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		isNetworkError = false;
		// A failed later page rolls page back and sets isNextPage again, so the next bottom scroll
		// retries the same page. For example, if page 3 fails, page returns to 2 and the next
		// scroll asks for 3 again.
		if (page > 1) {
			page--;
			isNextPage = true;
		}
		loadingDialog.dismiss();
		noDataStatus(orderData, R.drawable.quadanix_no_network);
		// Code "1000051" empties the list and shows the quadanix_not_login_hint text, with this
		// fragment passed as the callback. Any other code shows the server's errmsg.
		if ("1000051".equals(code)) {
			orderData.clear();
			sendAdapter.notifyDataSetChanged();
			setHintDialog(tipDialog, 0,
					getString(R.string.quadanix_not_login_hint), this,
					getString(R.string.quadanix_tip_dialog_button_left_text));
		} else {
			tipDialog.setTipText(errmsg);
			tipDialog.show();
		}
		refreshStatus();
	}

	@Override
	public void requestError(String msg) {
		isNetworkError = false;
		if (page > 1) {
			page--;
			isNextPage = true;
		}
		loadingDialog.dismiss();
		noDataStatus(orderData, R.drawable.quadanix_no_network);
		refreshStatus();
	}

	private void refreshStatus() {
		// This acts only while the spinner is showing, which happens after the first load, a pull,
		// or a tap on the hint image. isRefresh ends up true when logged out or after a success.
		if (mSendRefresh.isRefreshing()) {
			mSendRefresh.setRefreshing(false);
			if (!AppUtil.isLogin(mContext) || isNetworkError) {
				isRefresh = true;
			} else {
				isRefresh = false;
			}
		}
	}

	@Override
	public void know() {
		// The dialog's confirm callback opens the login screen.
		startActivity(new Intent(mContext, LoginActivity.class));
	}

	@Override
	public void mTipcancle() {
	}

	/**
	 * @Desc 配送中订单列表的适配器
	 */
	class SendAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The count comes from the orderData field, which requestSuccess may swap for a new
			// list object.
			return orderData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			CommonViewHolder orderViewHolder = CommonViewHolder.getViewHolder(
					mContext, convertView, parent,
					R.layout.mirinix_all_order_item);
			View mConvertView = orderViewHolder.getMConvertView();
			TextView mItemAmount = (TextView) orderViewHolder
					.getView(R.id.mirinix_order_item_amount),
					mItemTime = (TextView) orderViewHolder
							.getView(R.id.mirinix_order_item_time),
					mItemAddress = (TextView) orderViewHolder
							.getView(R.id.mirinix_order_item_address),
					mItemName = (TextView) orderViewHolder
							.getView(R.id.mirinix_order_item_name),
					mItemPhone = (TextView) orderViewHolder
							.getView(R.id.mirinix_order_item_phone),
					mItemStatus = (TextView) orderViewHolder
							.getView(R.id.mirinix_order_item_status),
					mItemCommit = (TextView) orderViewHolder
							.getView(R.id.mirinix_order_item_commit);
			// The amount view always shows the same fixed text, whatever the order holds.
			mItemAmount.setText("服务未完成待结算");
			mItemTime
					.setText(orderData != null
							&& orderData.get(position).serviceTime != null
							&& !"".equals(orderData.get(position).serviceTime) ? orderData
							.get(position).serviceTime : "");
			mItemAddress
					.setText(orderData != null
							&& orderData.get(position).address != null
							&& !"".equals(orderData.get(position).address) ? orderData
							.get(position).address : "");
			mItemName.setText(orderData != null
					&& orderData.get(position).name != null
					&& !"".equals(orderData.get(position).name) ? orderData
					.get(position).name : "");
			mItemPhone
					.setText(orderData != null
							&& orderData.get(position).tel != null
							&& !"".equals(orderData.get(position).tel) ? orderData
							.get(position).tel : "");
			mItemStatus.setText(getString(R.string.quadanix_sendding_text));
			mItemCommit.setBackgroundColor(mContext.getResources().getColor(
					R.color.mirinix_theme_color));
			mItemCommit.setTextColor(mContext.getResources().getColor(
					R.color.mirinix_write));
			// orderStatus is a field, reset for each row and assigned when orderState is non-empty.
			orderStatus = 0;
			if (orderData.get(position).orderState != null
					&& !"".equals(orderData.get(position).orderState)) {
				orderStatus = Integer.valueOf(orderData.get(position).orderState);
			}
			// An orderStatus of 13 gives the fueling-process label. Any other value, including 0
			// for a missing orderState, gives the call-driver label.
			if (13 == orderStatus) {
				mItemCommit
						.setText(getString(R.string.view_the_fueling_process));
			} else {
				mItemCommit.setText(getString(R.string.quadanix_call_driver));
			}

			mItemCommit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//calling driver
					if (((TextView) v).getText().toString()
							.equals(getString(R.string.quadanix_call_driver))) {
						// The click handler picks its action by comparing the button text with the
						// two string resources, so the label set above decides what happens. A
						// missing driver name or phone number is shown as an empty string.
						callPhoneDialog
								.setTipText(orderData != null
										&& orderData.get(position).driverName != null
										&& !"".equals(orderData.get(position).driverName) ? orderData
										.get(position).driverName : "");
						callPhoneDialog
								.setPhoneText(orderData != null
										&& orderData.get(position).driverTel != null
										&& !"".equals(orderData.get(position).driverTel) ? orderData
										.get(position).driverTel : "");
						callPhoneDialog.show();
					}
					//launch see oil
					if (((TextView) v).getText().toString()
							.equals(getString(R.string.view_the_fueling_process))) {
						// The fueling-process screen receives the row's order id under the key
						// "orderId".
						Intent intent = new Intent(mContext,
								SeeOilActivity.class);
						intent.putExtra("orderId",
								orderData.get(position).orderId);
						startActivity(intent);
					}
				}
			});
			return mConvertView;
		}

	}

}
