/*
 * Shows the signed-in user's completed orders in a paged list with pull-to-refresh and swipe-free
 * retry on a hint image. Every load goes through sendRequest, which posts the token, a fixed order
 * type, the page number and a page size of 10. The answer returns with flag 1 to requestSuccess,
 * requestFail or requestError, and each of these ends in refreshStatus. The fields page,
 * isNextPage, isRefresh and isNetworkError are shared between the lifecycle, the scroll and
 * refresh callbacks and those handlers. Each row offers fuel viewing, payment, commenting or
 * reordering, and results from the started screens either reload the list or mark orders locally.
 */
package com.quadanix.mirinix.fragment;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.CommentsActivity;
import com.quadanix.mirinix.activity.LoginActivity;
import com.quadanix.mirinix.activity.OrderDetailsActivity;
import com.quadanix.mirinix.activity.PayActivity;
import com.quadanix.mirinix.activity.PerfectOrderActivity;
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
import com.quadanix.mirinix.view.JazzyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class CompleteOrderFragment extends BaseFragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		YdRequestCallback, TipDialog.TipCallBack {

	private JazzyListView mCompleteListView;
	private SwipeRefreshLayout mCompleteRefresh;
	/**
	 * Sent as the "type" body parameter and passed on to the details screen.
	 */
	private int itemType = 3;
	/**
	 * One-based page index: reset to 1 for a full reload, raised by scrolling to the end, and
	 * lowered again when that request fails.
	 */
	private int page = 1;
	/**
	 * On page 1 this field is replaced by the parsed response list, so the adapter must read the
	 * field on every call rather than keep its own reference.
	 */
	private List<OrderData> orderData = new ArrayList<OrderData>();
	/**
	 * Copied from the response's hasPrePage and cleared before a next-page request, so repeated
	 * idle scroll events cannot send the same page twice.
	 */
	private boolean isNextPage = false;
	/**
	 * Decides together with isNetworkError which path onRefresh takes; set by refreshStatus,
	 * onResume and onRefresh.
	 */
	private boolean isRefresh = false;
	/**
	 * Set to true after any successful response and to false after requestFail or requestError.
	 */
	private boolean isNetworkError = false;
	private CompelteAdapter compelteAdapter;
	/**
	 * Scratch value overwritten for each row in getView; it carries no state between rows.
	 */
	private int orderStatus;
	private ImageView mHintImg;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads only when the page becomes visible and its arguments carry the matching id "3"
		// and name; with no arguments both stay "" and nothing is requested.
		if (isVisibleToUser) {
			String name = "";
			if (getArguments() != null)
				name = getArguments().getString("name");
			String id = "";
			if (getArguments() != null)
				id = getArguments().getString("id");

			if (name != null && !"".equals(name) && id != null && !"".equals(id) && "3".equals(id)
					&& "已完成".equals(name)) {
				// The reload runs 1000 ms later on a Handler bound to the calling thread.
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

	@Override
	protected int setView() {
		return R.layout.mirinix_fragment_order;
	}

	@Override
	protected void initView() {
		$(R.id.mirinix_fragment_order_hint_tv).setVisibility(View.GONE);
		mCompleteListView = $(R.id.mirinix_fragment_order_listview);
		mCompleteRefresh = $(R.id.mirinix_order_refresh);
		mHintImg = $(R.id.mirinix_order_hintimg);
		mCompleteRefresh.setOnRefreshListener(this);
		// The spinner runs from the start and is stopped by refreshStatus once the first response
		// arrives.
		mCompleteRefresh.setRefreshing(true);
		mCompleteListView.setOnScrollListener(this);
		mCompleteListView.setTransitionEffect(11);
		mCompleteListView.setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(getActivity(),
				R.anim.bl_anim_right_in)));
		mCompleteListView.setOnItemClickListener(this);
		// The adapter is created while the list is empty; getCount reads orderData directly, so
		// later replacements of the field are picked up.
		compelteAdapter = new CompelteAdapter();
		mCompleteListView.setAdapter(compelteAdapter);
	}

	/**
	 * 请求已完成订单列表
	 * */
	private void sendRequest() {
		// Every response callback dismisses this dialog.
		loadingDialog.show();
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		// The token is read from SPUtils with "" as the default.
		params.addBodyParameter("token", SPUtils.get(getActivity(), "token", "").toString());
		params.addBodyParameter("type", itemType + "");
		params.addBodyParameter("start", page + "");
		params.addBodyParameter("pageSize", "10");
		// Flag 1 selects the parsing branch in requestSuccess and the hint update in requestFail.
		clientUtils.sendHttpRequest(getActivity(), HttpConfig.Mirinix_All_Order_List, params, this, 1);
	}

	/** 处理'没有数据'的情况 */
	private void noDataStatus(List<OrderData> list, int resId) {
		// A null or empty list swaps the list for the hint image, which also becomes a retry
		// button through onClick.
		if (null == list || list.size() == 0) {
			mHintImg.setVisibility(View.VISIBLE);
			mHintImg.setImageResource(resId);
			mHintImg.setOnClickListener(this);
			mCompleteListView.setVisibility(View.GONE);
		} else {
			mHintImg.setVisibility(View.GONE);
			mCompleteListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when logged in and the last request succeeded. On the first resume
		// isNetworkError is still false, so the list is cleared and the no-network image shown,
		// and isRefresh is set so a pull will request.
		if (AppUtil.isLogin(mContext) && isNetworkError) {
			page = 1;
			sendRequest();
			isRefresh = false;
		} else {
			orderData.clear();
			compelteAdapter.notifyDataSetChanged();
			noDataStatus(orderData, R.drawable.quadanix_no_network);
			isRefresh = true;
		}
	}

	@Override
	public void onRefresh() {
		// When isRefresh is set or the last request succeeded, the spinner stops at once. A user
		// who is not logged in only sees the loading dialog for 500 ms and nothing is sent.
		// Otherwise page 1 is requested.
		if (isRefresh || !isNetworkError) {
			mCompleteRefresh.setRefreshing(false);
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
			return;
		}
		// Here isRefresh is false and the last request failed: page 1 is requested with the
		// spinner still running, and refreshStatus stops it.
		page = 1;
		sendRequest();
		isRefresh = true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// With 10 rows loaded, last visible position 9 equals getCount() - 1, so page 2 is
			// requested if the server reported another page.
			if (view.getLastVisiblePosition() == (view.getCount() - 1) && isNextPage) {
				isNextPage = false;
				page++;
				sendRequest();
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
		// The row position indexes orderData directly and is also used as the request code;
		// onActivityResult branches only on the result code.
		intent.putExtra("orderid", orderData.get(position).orderId);
		intent.putExtra("status", orderData.get(position).orderState);
		intent.putExtra("itemType", itemType);
		startActivityForResult(intent, position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mirinix_order_hintimg:
			page = 1;
			sendRequest();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 5 reloads from page 1. Result code 6 with paymentStatus "5" marks every
		// order whose id matches as orderPeople "2", which getView shows as the waiting-payment
		// label.
		if (resultCode == 5) {
			page = 1;
			sendRequest();
		} else if (resultCode == 6) {
			if (null != data && null != data.getStringExtra("paymentStatus") && "5".equals(data.getStringExtra("paymentStatus"))) {
				String orderId = "";
				// A missing orderId becomes "", which matches only rows whose orderId is also "".
				if (null == data.getStringExtra("orderId")) {
					orderId = "";
				} else {
					orderId = data.getStringExtra("orderId");
				}
				if (null != orderData) {
					OrderData bean;
					for (int i = 0; i < orderData.size(); i++) {
						bean = orderData.get(i);
						if (orderId.equals(bean.orderId)) {
							bean.orderPeople = "2";
						}
					}
					compelteAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void requestSuccess(String data, long flag) {
		isNetworkError = true;
		loadingDialog.dismiss();
		switch ((int) flag) {
		case 1:
			OrderBean orderBean = JSON.parseObject(data, OrderBean.class);
			// The next-page flag comes from the response field hasPrePage.
			isNextPage = orderBean.items.hasPrePage;
			// Page 1 replaces the list; if the response list is null the cleared list is kept. The
			// hint checks the response list, so a null or empty page 1 shows the no-data image.
			if (page == 1) {
				orderData.clear();
				if (orderBean.items.list != null) {
					orderData = orderBean.items.list;
				}
				noDataStatus(orderBean.items.list, R.drawable.mirinix_no_data);
			} else {
				orderData.addAll(orderBean.items.list);
			}
			compelteAdapter.notifyDataSetChanged();
			break;
		}
		refreshStatus();
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		isNetworkError = false;
		// Stepping page back and re-enabling isNextPage makes the next scroll to the end retry the
		// same page.
		if (page > 1) {
			page--;
			isNextPage = true;
		}
		loadingDialog.dismiss();
		if (1 == (int) flag)
			noDataStatus(orderData, R.drawable.quadanix_no_network);
		// This code clears the list and shows the login prompt, whose know callback opens
		// LoginActivity; any other code shows the server message.
		if ("1000051".equals(code)) {
			orderData.clear();
			compelteAdapter.notifyDataSetChanged();
			setHintDialog(tipDialog, 0, getString(R.string.quadanix_not_login_hint), this,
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
		// The no-network image appears only when orderData is empty; loaded rows stay visible.
		noDataStatus(orderData, R.drawable.quadanix_no_network);
		refreshStatus();
	}

	private void refreshStatus() {
		// Acts only while the spinner is running. isRefresh becomes false only when logged in and
		// the last request failed, which makes the next pull take onRefresh's path that keeps the
		// spinner until a response.
		if (mCompleteRefresh.isRefreshing()) {
			mCompleteRefresh.setRefreshing(false);
			if (AppUtil.isLogin(mContext) && !isNetworkError)
				isRefresh = false;
			else
				isRefresh = true;
		}
	}

	@Override
	public void know() {
		startActivity(new Intent(mContext, LoginActivity.class));
	}

	@Override
	public void mTipcancle() {

	}

	/**
	 * getItem returns null and getItemId returns 0; getView reads everything from orderData by
	 * position.
	 */
	class CompelteAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// CommonViewHolder.getViewHolder is given convertView and the row layout, so rows may
			// be reused and every visibility below must be reset on each bind.
			CommonViewHolder orderViewHolder = CommonViewHolder.getViewHolder(getActivity(), convertView, parent,
					R.layout.mirinix_all_order_item);

			View mConvertView = orderViewHolder.getMConvertView();
			TextView mItemAmount = orderViewHolder.getView(R.id.mirinix_order_item_amount);
			TextView mItemTime = orderViewHolder.getView(R.id.mirinix_order_item_time);
			TextView mItemAddress = orderViewHolder.getView(R.id.mirinix_order_item_address);
			TextView mItemName = orderViewHolder.getView(R.id.mirinix_order_item_name);
			TextView mItemPhone = orderViewHolder.getView(R.id.mirinix_order_item_phone);
			TextView mItemStatus = orderViewHolder.getView(R.id.mirinix_order_item_status);
			TextView mTextViewCommit = orderViewHolder.getView(R.id.mirinix_order_item_commit);
			ImageView mImageView = orderViewHolder.getView(R.id.iv_add_oil);
			View mView = orderViewHolder.getView(R.id.view_01);
			TextView mItemPay = orderViewHolder.getView(R.id.tv_pay);
			LinearLayout ll02 = orderViewHolder.getView(R.id.ll_02);

			mTextViewCommit.setVisibility(View.GONE);
			ll02.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.GONE);
			mView.setVisibility(View.GONE);

			// Null or empty fields are shown as "".
			mItemAmount.setText(orderData != null && orderData.get(position).payAmount != null
					&& !"".equals(orderData.get(position).payAmount) ? orderData.get(position).payAmount : "");
			mItemTime.setText(orderData != null && orderData.get(position).serviceTime != null
					&& !"".equals(orderData.get(position).serviceTime) ? orderData.get(position).serviceTime : "");
			mItemAddress.setText(orderData != null && orderData.get(position).address != null
					&& !"".equals(orderData.get(position).address) ? orderData.get(position).address : "");
			mItemName.setText(orderData != null && orderData.get(position).name != null && !"".equals(orderData.get(position).name) ? orderData
					.get(position).name : "");
			mItemPhone.setText(orderData != null && orderData.get(position).tel != null
					&& !"".equals(orderData.get(position).tel) ? orderData.get(position).tel : "");
			mItemStatus.setText(getString(R.string.quadanix_complete_text));

			orderStatus = 0;
			// A null or empty orderState counts as 0 and so falls into the reorder branch.
			if (null != orderData.get(position).orderState && !"".equals(orderData.get(position).orderState)) {
				orderStatus = Integer.valueOf(orderData.get(position).orderState);
			}
			// State 6 shows the fuel image and the pay button, labelled as waiting when
			// orderPeople is "2" and as pay otherwise. State 1 shows a comment button with the
			// points value; any other state shows a reorder button.
			if (6 == orderStatus) {
				mImageView.setVisibility(View.VISIBLE);
				mView.setVisibility(View.VISIBLE);
				if (null != orderData.get(position).orderPeople && "2".equals(orderData.get(position).orderPeople)) {
					mItemPay.setText(getString(R.string.quadanix_pay_wait_order_ok));
				} else {
					mItemPay.setText(getString(R.string.quadanix_pay_order_ok));
				}
				mItemPay.setBackgroundColor(getActivity().getResources().getColor(R.color.mirinix_theme_color));
				mItemPay.setTextColor(getActivity().getResources().getColor(R.color.mirinix_write));
			} else {
				if (1 == orderStatus) {
					mTextViewCommit.setVisibility(View.VISIBLE);
					ll02.setVisibility(View.GONE);
					// With integral "20" the label is the evaluation title followed by "得20积分";
					// the click handler below rebuilds the same string to recognise it.
					mTextViewCommit.setText(getString(R.string.quadanix_evaluation_title) + "得"
							+ (orderData.get(position).integral == null ? "" : orderData.get(position).integral) + "积分");
					mTextViewCommit.setBackgroundColor(getActivity().getResources().getColor(
							R.color.mirinix_theme_color));
					mTextViewCommit.setTextColor(getActivity().getResources().getColor(R.color.mirinix_write));
				} else {
					mTextViewCommit.setVisibility(View.VISIBLE);
					ll02.setVisibility(View.GONE);
					mTextViewCommit.setText(getString(R.string.quadanix_order_again));
					mTextViewCommit.setBackgroundColor(getActivity().getResources().getColor(R.color.mirinix_write));
					mTextViewCommit.setTextColor(getActivity().getResources().getColor(R.color.mirinix_bule));
				}
			}
			// 查看加油
			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), SeeOilActivity.class);
					intent.putExtra("orderId", orderData.get(position).orderId);
					startActivity(intent);
				}
			});

			// 立即支付
			mItemPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The handler dispatches on the button's current label. The pay label opens
					// PayActivity with request code 6, and the waiting label only shows a tip.
					if (((TextView) v).getText().toString().equals(getString(R.string.quadanix_pay_order_ok))) {
						Intent intent = new Intent(getActivity(), PayActivity.class);
						intent.putExtra("itemData", (Serializable) orderData.get(position));
						intent.putExtra("orderId", orderData.get(position).orderId);
						intent.putExtra("discount", orderData.get(position).payAmount);
						intent.putExtra("is_ydfk", true);
						intent.putExtra("is_close_df", true);
						startActivityForResult(intent, 6);
					}
					if (((TextView) v).getText().toString().equals(getString(R.string.quadanix_pay_wait_order_ok))) {
						tipDialog.setTipText("等待支付中...");
						tipDialog.show();
					}
				}
			});

			// 评论
			mTextViewCommit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The reorder label opens PerfectOrderActivity without a result. The comment
					// label opens CommentsActivity with request code 5, and a result code of 5
					// from it reloads the list.
					if (((TextView) v).getText().toString().equals(getString(R.string.quadanix_order_again))) {
						startActivity(new Intent(mContext, PerfectOrderActivity.class));
					} 
					if (((TextView) v).getText().toString().equals(getString(R.string.quadanix_evaluation_title) + "得"
							+ (orderData.get(position).integral == null ? "" : orderData.get(position).integral) + "积分")) {
						Intent intent = new Intent(getActivity(), CommentsActivity.class);
						intent.putExtra("itemData", (Serializable) orderData.get(position));
						startActivityForResult(intent, 5);
					}
				}
			});

			return mConvertView;
		}

	}

}
