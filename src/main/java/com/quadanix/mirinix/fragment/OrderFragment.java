/*
 * Shows one tab of the user's orders, loaded from the server page by page, and lets each row act
 * on its order. The tab type comes from the "id" argument. It sets both the request filter and how
 * rows are drawn. getOrderList and cancleOrder send requests tagged 1 and 2. requestSuccess,
 * requestFail and requestError use that tag to route results into the shared orderData list, which
 * OrderAdapter reads directly. Pull-to-refresh, the hint image and result code 5 reload page 1,
 * and scrolling to the bottom asks for the next page. Cancelling goes through a confirm dialog
 * whose commit callback reads the static position saved by the row's button.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.CommentsActivity;
import com.quadanix.mirinix.activity.LoginActivity;
import com.quadanix.mirinix.activity.OrderDetailsActivity;
import com.quadanix.mirinix.activity.PerfectOrderActivity;
import com.quadanix.mirinix.activity.SeeOilActivity;
import com.quadanix.mirinix.base.BaseFragment;
import com.quadanix.mirinix.bean.OrderBean;
import com.quadanix.mirinix.bean.OrderData;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.dialog.UpdataDialog;
import com.quadanix.mirinix.holder.CommonViewHolder;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		UpdataDialog.UpStatusCallBack,YdRequestCallback,TipDialog.TipCallBack {
	/**
	 * Counts visible calls and is reset to 0 on the second one, so only every other visible call
	 * triggers a load.
	 */
	private int index = 0;
	private SwipeRefreshLayout mRefresh;
	private ListView mListView;
	/**
	 * 1-based page number sent as start; set to 1 for a full reload and stepped back when a later
	 * page fails.
	 */
	private int page = 1;
	/**
	 * Tab filter taken from the "id" argument; rows are styled only for "1", "2" and "3".
	 */
	private String type = "";
	private List<OrderData> orderData = new ArrayList<OrderData>();
	private OrderAdapter mAdapter;
	private boolean isNetworkError = false;
	/**
	 * True when the last list response allowed another page; cleared as soon as the next page is
	 * requested.
	 */
	private boolean isNextPage = false;
	private boolean isRefresh = false;
	private UpdataDialog vipDialog;
	/**
	 * Scratch value overwritten for each row in getView from that row's orderState.
	 */
	private int orderStatus;
	/**
	 * Static row index of the order chosen for cancelling. The row button sets it, commit() sends
	 * the cancel for it, and requestSuccess tag 2 removes that row. Being static, it is shared by
	 * every instance of this fragment.
	 */
	private static int position;
	private ImageView mHintImg;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Trace: the first visible call makes index 1 and loads; the next makes it 2, resets it to
		// 0 and returns without loading; the third loads again.
		if (isVisibleToUser) { // 可视
			index++;
			if (index > 1) {
				index = 0;
				return;
			}
			type = getArguments() != null ? getArguments().getString("id") : "";
			// 页面可见时视图可能还没建好，等它建好再请求
			new Handler().post(new Runnable() {
				public void run() {
					page = 1;
					getOrderList(type);
				}
			});
		}
	}

	@Override
	protected int setView() {
		return R.layout.mirinix_fragment_order;
	}

	@Override
	protected void initView() {
		$(R.id.mirinix_fragment_order_hint_tv).setVisibility(View.GONE);
		mListView = (ListView) $(R.id.mirinix_fragment_order_listview);
		mRefresh = (SwipeRefreshLayout) $(R.id.mirinix_order_refresh);
		mHintImg = (ImageView) $(R.id.mirinix_order_hintimg);
		mRefresh.setOnRefreshListener(this);
		// Starts in the refreshing state; refreshStatus turns it off when any response or error
		// arrives.
		mRefresh.setRefreshing(true);
		mAdapter = new OrderAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setLayoutAnimation(new LayoutAnimationController(
				AnimationUtils.loadAnimation(mContext, R.anim.bl_anim_right_in)));
	}

	private void showDialog(String showContent, String mCancleButtonText,
			String mConfirmButtonText, int resId) {
		// Passes this fragment as the dialog's callback; commit() below is the method that sends
		// the cancel for the saved position.
		vipDialog = new UpdataDialog(mContext, false, showContent, "", this);
		vipDialog.setLeftButtonText(mCancleButtonText);
		vipDialog.setRightButtonText(mConfirmButtonText);
		vipDialog.setImage(resId);
		vipDialog.show();
	}

	@Override
	public void onRefresh() {
		page = 1;
		getOrderList(type);
	}

	/**
	 * 刷新状态
	 */
	private void refreshStatus() {
		if (mRefresh.isRefreshing()) {
			mRefresh.setRefreshing(false);
		}
	}

	/**
	 * 无数据刷新
	 * 
	 * @param orderData2
	 */
	private void noDataStatus(List<OrderData> orderData2, int denfaultResId) {
		// A null or empty list hides the list and shows the hint image with the given drawable.
		// The image is made clickable so onClick can reload page 1.
		if (orderData2 == null || orderData2.size() == 0) {
			mHintImg.setVisibility(View.VISIBLE);
			mHintImg.setOnClickListener(this);
			mHintImg.setImageResource(denfaultResId);
			mListView.setVisibility(View.GONE);
		} else {
			mHintImg.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏对话框
	 */
	private void dismissDialog() {
		// Hides the loading dialog 500 ms later rather than at once.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				loadingDialog.dismiss();
			}
		}, 500);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 5 reloads the list from page 1.
		if (resultCode == 5) {
			page = 1;
			getOrderList(type);
		}else if(resultCode ==6){
			if (data != null) {
				if (data.getStringExtra("paymentStatus") != null
						&& "5".equals(data.getStringExtra("paymentStatus"))) {
					String orderId = data.getStringExtra("orderId") == null ? ""
							: data.getStringExtra("orderId");
					if (orderData != null) {
						for (int i = 0; i < orderData.size(); i++) {
							OrderData bean = orderData.get(i);
							if (orderId.equals(bean.orderId)) {
								bean.orderPeople ="2"; 
							}
						}
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/*
	 * 获取订单列表
	 */
	private void getOrderList(String type) {
		// Every response path hides this again through dismissDialog.
		loadingDialog.show();
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(mContext, "token",
				"").toString());
		params.addBodyParameter("type", type);
		// page goes out as start, with a fixed pageSize of 10; tag 1 routes the answer to the list
		// branch of the callbacks.
		params.addBodyParameter("start", page + "");
		params.addBodyParameter("pageSize", "10");
		clientUtils.sendHttpRequest(getActivity(),
				HttpConfig.Mirinix_All_Order_List, params, this, 1);
	}

	/**
	 * 取消订单
	 * 
	 * @param id
	 */
	private void cancleOrder(String id) {
		loadingDialog.show();
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId",id);
		params.addBodyParameter("token", SPUtils.get(mContext, "token",
				"").toString());
		// Tag 2 routes the answer to the cancel branch of requestSuccess.
		clientUtils.sendHttpRequest(getActivity(),
				HttpConfig.Mirinix_New_Cancle_Order, params, this, 2);
	}

	@Override
	public void requestSuccess(String result, long flag) {
		isNetworkError = true;
		dismissDialog();
		refreshStatus();
		switch ((int) flag) {
		case 1:
			OrderBean orderBean = JSON.parseObject(result, OrderBean.class);
			// hasPrePage from the response decides whether scrolling to the bottom fetches another
			// page.
			isNextPage = orderBean.items.hasPrePage;
			// Page 1 replaces the rows. The list is cleared, then the field is pointed at the
			// response list when one is present, and the adapter reads the new list through the
			// same field. Later pages are appended.
			if (1 == page) {
				orderData.clear();
				if (orderBean.items.list != null) {
					orderData = orderBean.items.list;
				}
			} else {
				orderData.addAll(orderBean.items.list);
			}
			mAdapter.notifyDataSetChanged();
			noDataStatus(orderData, R.drawable.mirinix_no_data);
			break;
		case 2:
			// Removes the row saved in position when the cancel was confirmed, then broadcasts
			// "updata_person_data" and shows the success tip.
			orderData.remove(position);
			mAdapter.notifyDataSetChanged();
			mContext.sendBroadcast(new Intent("updata_person_data"));
			setHintDialog(tipDialog, 0,
					getString(R.string.quadanix_cancle_order_success),
					null,null);
			break;
		default:
			break;
		}
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		isNetworkError = false;
		dismissDialog();
		refreshStatus();
		if (1==(int) flag) {
			// A failed later page steps page back and re-arms isNextPage, so the next idle scroll
			// retries it. For example, if page 3 fails, page drops to 2 and the next bottom scroll
			// asks for 3 again.
			if (page > 1) {
				page--;
				isNextPage = true;
			}
			// Rows already loaded stay; the no-network image appears only when the list is empty.
			noDataStatus(orderData, R.drawable.quadanix_no_network);
		}
		// Code "1000051" shows the not-logged-in tip with this fragment as callback, so its button
		// leads to know() and the login screen. Any other failure shows the server's message.
		if("1000051".equals(code)){
			setHintDialog(tipDialog, R.drawable.dialog_tip_cry_imag, getString(R.string.quadanix_not_login_hint), this, getString(R.string.quadanix_tip_dialog_button_left_text));
		}else {
		tipDialog.setTipText(errmsg);
		tipDialog.show();
	}
	}

	@Override
	public void requestError(String msg) {
		// Same cleanup as a failure, but with no page rollback and no tip.
		isNetworkError = false;
		dismissDialog();
		noDataStatus(orderData, R.drawable.quadanix_no_network);
		refreshStatus();
	}
	@Override
	public void know() {
		startActivity(new Intent(mContext,LoginActivity.class));
	}
	
	@Override
	public void mTipcancle() {

	}

	@Override
	public void commit() {
		// Uses the static position the row button stored before opening the dialog, because this
		// callback carries no row.
		cancleOrder(orderData.get(position).orderId);
	}

	@Override
	public void cancle() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
		// Opens the detail screen with the order id and tab type; only tab "3" also sends the
		// order's state.
		intent.putExtra("orderid", orderData.get(position).orderId);
		intent.putExtra("itemType", type);
		if ("3".equals(type)) {
			intent.putExtra("status", orderData.get(position).orderState);
		}
		startActivity(intent);
	}

	/**
	 * Reads the fragment's orderData field on every call, so changing or replacing that list and
	 * then calling notifyDataSetChanged updates the rows.
	 */
	class OrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return orderData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			CommonViewHolder orderViewHolder = CommonViewHolder.getViewHolder(
					getActivity(), convertView, parent,
					R.layout.mirinix_all_order_item);
			View mConvertView = orderViewHolder.getMConvertView();
			TextView mItemAmount = (TextView) orderViewHolder
					.getView(R.id.mirinix_order_item_amount);
			TextView mItemTime = (TextView) orderViewHolder.getView(R.id.mirinix_order_item_time);
			TextView mItemAddress = (TextView) orderViewHolder
					.getView(R.id.mirinix_order_item_address);
			TextView mItemName = (TextView) orderViewHolder
					.getView(R.id.mirinix_order_item_name);
			TextView mItemPhone = (TextView) orderViewHolder
					.getView(R.id.mirinix_order_item_phone);
			TextView mItemStatus = (TextView) orderViewHolder
					.getView(R.id.mirinix_order_item_status);
			TextView mItemCommit = (TextView) orderViewHolder
					.getView(R.id.mirinix_order_item_commit);
			ImageView mImageView = (ImageView) orderViewHolder.getView(R.id.iv_add_oil);
			View mView = orderViewHolder.getView(R.id.view_01);
			TextView mItemPay = (TextView) orderViewHolder
					.getView(R.id.tv_pay);
			LinearLayout ll02 = (LinearLayout) orderViewHolder.getView(R.id.ll_02);
			// Tabs "1" and "2" show a fixed placeholder amount; tab "3" shows payAmount, with null
			// or empty shown as "".
			if ("1".equals(type)||"2".equals(type)) {
				mItemAmount.setText("服务未完成待结算");
			}else if("3".equals(type)){
				mItemAmount.setText((orderData != null&&orderData.get(position).payAmount != null&& !"".equals(orderData.get(position).payAmount)) ?orderData.get(position).payAmount: "");
			}
			mItemTime.setText((orderData != null&& orderData.get(position).serviceTime != null&& !"".equals(orderData.get(position).serviceTime)) ? orderData.get(position).serviceTime: "");
			mItemAddress.setText((orderData != null&& orderData.get(position).address != null&& !"".equals(orderData.get(position).address)) ? orderData.get(position).address: "");
			mItemName.setText((orderData != null&& orderData.get(position).name != null && !"".equals(orderData.get(position).name)) ? orderData.get(position).name: "");
			mItemPhone.setText((orderData != null&& orderData.get(position).tel != null && !"".equals(orderData.get(position).tel)) ? orderData.get(position).tel: "");
			// A non-empty orderState must be numeric, because Integer.valueOf throws
			// NumberFormatException otherwise; null or empty counts as 0.
			if (orderData.get(position).orderState!=null && !"".equals(orderData.get(position).orderState)) {
				orderStatus = Integer.valueOf(orderData.get(position).orderState);
			} else {
				orderStatus = 0;
			}
			if ("1".equals(type)) {
				mItemStatus.setText(getString(R.string.quadanix_waitting_text));
				mItemCommit.setBackgroundColor(getActivity().getResources().getColor(R.color.mirinix_line_color));
				mItemCommit.setTextColor(getActivity().getResources().getColor(R.color.mirinix_font_color));
				mItemCommit.setText(getString(R.string.quadanix_order_cancle));
			}else if("2".equals(type)){
				mItemStatus.setText(getString(R.string.quadanix_sendding_text));
				mItemCommit.setBackgroundColor(mContext.getResources().getColor(R.color.mirinix_theme_color));
				mItemCommit.setTextColor(mContext.getResources().getColor(R.color.mirinix_write));
				// In tab "2", state 13 makes the button open the fueling process, and any other
				// state makes it the call-driver button.
				if (13==orderStatus) {
					mItemCommit.setText(getString(R.string.view_the_fueling_process));
				}else{
					mItemCommit.setText(getString(R.string.quadanix_call_driver));
				}
			}else if("3".equals(type)){
				// The completed tab first hides the button and shows the ll_02 block. State 6 adds
				// the image and divider plus a pay label chosen by orderPeople. State 1 switches
				// back to an evaluate button, and every other state to an order-again button.
				mItemCommit.setVisibility(View.GONE);
				ll02.setVisibility(View.VISIBLE);
				mImageView.setVisibility(View.GONE);
				mView.setVisibility(View.GONE);
				mItemStatus.setText(getString(R.string.quadanix_complete_text));
				if (6==orderStatus) {
					mImageView.setVisibility(View.VISIBLE);
					mView.setVisibility(View.VISIBLE);
					if (orderData.get(position).orderPeople!=null&& "2".equals(orderData.get(position).orderPeople)) {
						mItemPay.setText(getString(R.string.quadanix_pay_wait_order_ok));
					}else {
						mItemPay.setText(getString(R.string.quadanix_pay_order_ok));
					}
					mItemPay.setBackgroundColor(getActivity().getResources().getColor(R.color.mirinix_theme_color));
					mItemPay.setTextColor( getActivity().getResources().getColor(R.color.mirinix_write));
				}else if (1==orderStatus) {
					mItemCommit.setVisibility(View.VISIBLE);
					ll02.setVisibility(View.GONE);
					mItemCommit.setText(getString(R.string.quadanix_evaluation_title));
					mItemCommit.setBackgroundColor(getActivity().getResources().getColor(R.color.mirinix_theme_color));
					mItemCommit.setTextColor(getActivity().getResources().getColor(R.color.mirinix_write));
				}else{
					mItemCommit.setVisibility(View.VISIBLE);
					ll02.setVisibility(View.GONE);
					mItemCommit.setText(getString(R.string.quadanix_order_again));
					mItemCommit.setBackgroundColor(getActivity().getResources().getColor(R.color.mirinix_write));
					mItemCommit.setTextColor(getActivity().getResources().getColor(R.color.mirinix_bule));
				}
			}
			// The handler picks its action by comparing the button's current text with string
			// resources, so the labels set above act as action keys and both places must change
			// together.
			mItemCommit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (((TextView) v).getText().toString().equals(getString(R.string.quadanix_order_cancle))) {
						// Saves the row before the dialog opens, since commit() later needs it.
						OrderFragment.position = position;
						showDialog(getString(R.string.quadanix_cancle_order),
								getString(R.string.quadanix_think), getString(R.string.quadanix_commit_cancle), R.drawable.quadanix_cancle_order);
					}
					if(((TextView) v).getText().toString().equals(getString(R.string.quadanix_call_driver))){
						callPhoneDialog.setTipText((orderData != null&& orderData.get(position).driverName != null && !"".equals(orderData.get(position).driverName)) ? orderData.get(position).driverName: "");
						callPhoneDialog.setPhoneText((orderData != null&& orderData.get(position).driverTel != null && !"".equals(orderData.get(position).driverTel)) ? orderData.get(position).driverTel: "");
						callPhoneDialog.show();
					}
					if(((TextView) v).getText().toString().equals(getString(R.string.view_the_fueling_process))){
						Intent intent = new Intent(mContext,SeeOilActivity.class);
						intent.putExtra("orderId", orderData.get(position).orderId);
						startActivity(intent);
					}
					if (((TextView) v).getText().toString().equals(getString(R.string.quadanix_order_again))){
						startActivity(new Intent(mContext, PerfectOrderActivity.class));
					}
					if (((TextView) v).getText().toString().equals(getString(R.string.quadanix_evaluation_title))){
						Intent intent = new Intent(getActivity(), CommentsActivity.class);
						intent.putExtra("itemData", (Serializable) orderData.get(position));
						// Request code 5 for the comments screen; the updated list arrives through
						// onActivityResult.
						startActivityForResult(intent, 5);
					}
				}
			});
			return mConvertView;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Loads more only when scrolling stops with the last row visible and another page is
			// known. The flag is cleared first, so repeated idle events send no duplicate request
			// until a response re-arms it.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)
					&& isNextPage) {
				isNextPage = false;
				page++;
				getOrderList(type);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the empty-state image reloads from page 1.
		case R.id.mirinix_order_hintimg:
			page = 1;
			getOrderList(type);
			break;
		}
	}
}
