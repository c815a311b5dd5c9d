/*
 * Shows the logged-in user's pending orders in a pull-to-refresh ListView, loading them ten per
 * page from the server, and lets the user cancel any order. Every request goes through
 * HttpClientUtils with this fragment as the callback. Flag 1 marks a list page and flag 2 a
 * cancellation, and requestSuccess, requestFail and requestError branch on that flag. The fields
 * page, orderData, isNextPage, isRefresh and isNetworkError carry state between the scroll,
 * refresh and callback paths. Cancelling takes two steps: a row button stores its index in the
 * static position and opens a dialog, and the dialog's commit callback sends the cancel request
 * for that index.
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
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.LoginActivity;
import com.quadanix.mirinix.activity.OrderDetailsActivity;
import com.quadanix.mirinix.base.BaseFragment;
import com.quadanix.mirinix.bean.OrderBean;
import com.quadanix.mirinix.bean.OrderData;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.dialog.UpdataDialog;
import com.quadanix.mirinix.holder.CommonViewHolder;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
* @Description:  待结算订单
* @Fields page:当前页
* @Fields itemType:订单类型
**/
@SuppressLint("ResourceAsColor") 
public class WaitOrderFragment extends BaseFragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		UpdataDialog.UpStatusCallBack,YdRequestCallback,
		TipDialog.TipCallBack{
	/**
	 * Sent as the "type" request parameter and passed on to OrderDetailsActivity as "itemType".
	 */
	private int itemType = 1;
	/**
	 * One-based page number sent as "start". It is reset to 1 on resume, refresh, retry and
	 * becoming visible, raised by one at the list bottom, and lowered again when a later page
	 * fails.
	 */
	private int page = 1;
	private ListView mWaitListView;
	private WaitAdapter waitAdapter;
	private List<OrderData> orderData = new ArrayList<OrderData>();
	/**
	 * Row index of the order being cancelled, written by the row button and read by commit() and
	 * by the flag-2 success branch. Being static, it is shared by every instance of this class.
	 */
	public static int position;
	private SwipeRefreshLayout mWaitRefresh;
	private boolean isRefresh = false;
	/**
	 * Copied from each page response and set to false before the next page is requested, so
	 * repeated idle events at the bottom send only one request. requestFail sets it back to true.
	 */
	private boolean isNextPage = false;
	private ImageView mHintImg;
	/**
	 * Set true by requestSuccess and false by requestFail and requestError. onRefresh and
	 * refreshStatus read it.
	 */
	private boolean isNetworkError = false;
	
    private UpdataDialog vipDialog;

	/**
	 * @Description:  监听fragment的可见性，fragment处于可见状态时才去请求网络数据
	 * @param :param isVisibleToUser
	 * @return:void
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			String name ="";
			if (getArguments() != null) {
				name = getArguments().getString("name");
			}

			String id ="";
			if (getArguments() != null) {
				id = getArguments().getString("id");
			}
			// Reloads only when the arguments hold both a non-empty name and id, with id "1" and
			// name "待接单". The reload runs one second later and always starts again from page 1.
			if (name != null && !"".equals(name) && id !=null && !"".equals(id)) {
				if("1".equals(id) && "待接单".equals(name)){
					new Handler().postDelayed(new Runnable() {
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
		mWaitListView = $(R.id.mirinix_fragment_order_listview);
		/*下拉刷新*/
		mWaitRefresh = $(R.id.mirinix_order_refresh);
		mHintImg = $(R.id.mirinix_order_hintimg);
		mWaitRefresh.setOnRefreshListener(this);
		// Starts with the spinner showing; refreshStatus hides it when the first request callback
		// arrives.
		mWaitRefresh.setRefreshing(true);
		waitAdapter = new WaitAdapter();
		mWaitListView.setAdapter(waitAdapter);
		mWaitListView.setOnScrollListener(this);
		mWaitListView.setLayoutAnimation(new LayoutAnimationController(
				AnimationUtils.loadAnimation(getActivity(),
						R.anim.bl_anim_right_in)));
		mWaitListView.setOnItemClickListener(this);

	}

	/**
	 * @Description:  全部订单网络请求
	 * @param :
	 * @return:void
	 */
	private void sendRequest() {
		loadingDialog.show();
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		// The token comes from SPUtils with "" as the default. The page size is fixed at 10, and
		// flag 1 routes the reply to the list branch.
		params.addBodyParameter("token",SPUtils.get(getActivity(), "token", "").toString());
		params.addBodyParameter("type", itemType + "");
		params.addBodyParameter("start", page + "");
		params.addBodyParameter("pageSize", "10");
		clientUtils.sendHttpRequest(getActivity(), HttpConfig.Mirinix_All_Order_List, params,
				this,1);
	}

	/**
	 * @Description:  取消订单
	 * @param :param orderId
	 * @param :param token
	 * @return:void
	 */
	private void cancleOrder(String orderId,String token) {
		loadingDialog.show();
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId",orderId);
		params.addBodyParameter("token", token);
		// Flag 2 routes the reply to the branch that removes the row at position.
		clientUtils.sendHttpRequest(getActivity(), HttpConfig.Mirinix_New_Cancle_Order,
				params, this, 2);
	}
	
	/**
	 * @Description:  判断是显示列表页面还是显示没有数据的页面
	 * @param :param data
	 * @param :param id
	 * @return:void
	 */
	private void noDataStatus(List<OrderData> data,int id) {
		// For a null or empty list, hides the list and shows the given image instead. Tapping the
		// image triggers onClick, which reloads page 1.
		if(data == null || data.size() == 0){
			mHintImg.setVisibility(View.VISIBLE);
			mHintImg.setOnClickListener(this);
			mHintImg.setImageResource(id);
			mWaitListView.setVisibility(View.GONE);
		}else{
			mHintImg.setVisibility(View.GONE);
			mWaitListView.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// When logged in, reloads from page 1 on every resume. Otherwise it clears the rows, shows
		// the no-network image and sets isRefresh so a pull only shows the loading dialog.
		if(AppUtil.isLogin(mContext)){
			page = 1;
			sendRequest();
			isRefresh = false;
		}else{
			orderData.clear();
			waitAdapter.notifyDataSetChanged();
			noDataStatus(orderData,R.drawable.quadanix_no_network);
			isRefresh = true;
		}
	}

	@Override
	public void onRefresh() {
		// The first branch stops the spinner at once: a logged-out user gets only a 500 ms loading
		// dialog and no request, while a logged-in user gets a reload. The else branch, reached
		// when isRefresh is false and isNetworkError is true, reloads and leaves the spinner for
		// refreshStatus to stop.
		if(isRefresh || !isNetworkError){
			//如果没有登陆就不让刷新，app不允许未登录的情况访问数据
			mWaitRefresh.setRefreshing(false);
			if(!AppUtil.isLogin(mContext)){
				//显示等待的dialog
				loadingDialog.show();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						//关闭等待的dialog
						loadingDialog.dismiss();
					}
				}, 500);
			}else{
				page = 1;
				sendRequest();
				isRefresh = true;
			}
		}else{
			page = 1;
			sendRequest();
			isRefresh = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		// Loads the next page only when scrolling stops with the last row visible. For example,
		// with 10 rows the last visible position 9 equals getCount() - 1.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 判断是否到达底部滚动条最后一个
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				// 判断是否有下拉页面数据
				if (isNextPage) {
					isNextPage = false;
					page++;
					sendRequest();
				}
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}
	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
    /**
     *@Description: 为dialog赋值
     *@param title
     *@param leftStr
     *@param rightStr
     *@param id
     */
    private void showDialog(String title,String leftStr,String rightStr,int id){
    	vipDialog = new UpdataDialog(mContext, false, title, "", this);
    	vipDialog.setLeftButtonText(leftStr);
    	vipDialog.setRightButtonText(rightStr);
    	vipDialog.setImage(id);
    	vipDialog.show();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
		// Uses the clicked position directly as the index into orderData.
		intent.putExtra("orderid", orderData.get(position).orderId);
		intent.putExtra("itemType", itemType);
		startActivity(intent);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mirinix_order_hintimg:
			mWaitRefresh.setRefreshing(true);
			page = 1;
			sendRequest();
			break;
		}
	}
	class WaitAdapter extends BaseAdapter {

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
			final CommonViewHolder orderViewHolder = CommonViewHolder.getViewHolder(
					getActivity(), convertView, parent,
					R.layout.mirinix_all_order_item);
			View mConvertView = orderViewHolder.getMConvertView();
			// Time, address, name and phone fall back to "" when the order field is null or empty.
			// The amount text is a fixed label.
			TextView mItemAmount = orderViewHolder
					.getView(R.id.mirinix_order_item_amount);
			TextView mItemTime = orderViewHolder
					.getView(R.id.mirinix_order_item_time);
			TextView mItemAddress = orderViewHolder
					.getView(R.id.mirinix_order_item_address);
			TextView mItemName = orderViewHolder
					.getView(R.id.mirinix_order_item_name);
			TextView mItemPhone = orderViewHolder
					.getView(R.id.mirinix_order_item_phone);
			TextView mItemStatus = orderViewHolder
					.getView(R.id.mirinix_order_item_status);
			TextView mItemCommit = orderViewHolder
					.getView(R.id.mirinix_order_item_commit);
			/** 设置订单价格 **/
			mItemAmount.setText("服务未完成待结算");
			/** 设置订单时间 **/
			mItemTime.setText((orderData != null
					&& orderData.get(position).serviceTime != null
					&&  !"".equals(orderData.get(position).serviceTime)) ? orderData
							.get(position).serviceTime : "");
			/** 设置订单地址 **/
			mItemAddress
					.setText((orderData != null
							&& orderData.get(position).address != null
							&&  !"".equals(orderData.get(position).address)) ? orderData
							.get(position).address : "");

			/** 设置订单客户姓名 **/
			mItemName.setText((orderData != null
					&& orderData.get(position).name != null 
					&&  !"".equals(orderData.get(position).name)) ? orderData
							.get(position).name : "");

			/** 设置订单客户电话 **/
			mItemPhone.setText((orderData != null
					&& orderData.get(position).tel != null 
					&&  !"".equals(orderData.get(position).tel)) ? orderData
							.get(position).tel : "");

			/** 默认都是取消订单 **/
			mItemStatus.setText(getString(R.string.quadanix_waitting_text));
			mItemCommit.setBackgroundColor(getActivity().getResources().getColor(R.color.mirinix_line_color));
			mItemCommit.setText(getString(R.string.quadanix_order_cancle));
			mItemCommit.setTextColor(getActivity().getResources().getColor(R.color.mirinix_font_color));
			mItemCommit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
		  			// Saves this row's index before opening the dialog, because commit() has no
		  			// other way to know which order to cancel.
		  			WaitOrderFragment.position = position;		
					showDialog(getString(R.string.quadanix_cancle_order),getString(R.string.quadanix_think),getString(R.string.quadanix_commit_cancle),R.drawable.quadanix_cancle_order);
				}
			});
			return mConvertView;
		}
	}

	@Override
	public void commit() {
		// Cancels the order at the saved position, using the stored token.
		cancleOrder(orderData.get(position).orderId, SPUtils.get(getActivity(), "token", "").toString());
	}

	@Override
	public void cancle() {
		
	}

	@Override
	public void requestSuccess(String data, long flag) {
		isNetworkError = true;
		loadingDialog.dismiss();
		switch ((int) flag) {
		case 1:
			OrderBean orderBean = JSON.parseObject(data, OrderBean.class);
			// The next-page flag is taken from the response's hasPrePage field.
			isNextPage = orderBean.items.hasPrePage;
			// Page 1 replaces the list: it is cleared, then orderData points at the parsed list if
			// one came back. Later pages are appended to the existing rows.
			if (page == 1) {
				orderData.clear();
				if (orderBean.items.list != null) {
					orderData = orderBean.items.list;
				}
				noDataStatus(orderBean.items.list,R.drawable.mirinix_no_data);
			} else {
				orderData.addAll(orderBean.items.list);
			}
			waitAdapter.notifyDataSetChanged();
			break;
		case 2:		
 			// Removes the cancelled row by the saved index, sends the "updata_person_data"
 			// broadcast, and shows a success tip.
 			orderData.remove(position);
			waitAdapter.notifyDataSetChanged();
			mContext.sendBroadcast(new Intent("updata_person_data"));
			setHintDialog(tipDialog,0,getString(R.string.quadanix_cancle_order_success),null,null);		
			break;
		}
		// Runs after both branches so the spinner is hidden and isRefresh is updated.
		refreshStatus();
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		isNetworkError = false;
		loadingDialog.dismiss();
		refreshStatus();
		// When a later page fails, page and isNextPage are rolled back so the next scroll to the
		// bottom retries the same page. For example, if page 3 fails, page returns to 2, and the
		// next bottom scroll requests page 3 again.
		if(1 == ((int) flag )){
			if (page > 1) {
				page--;
				isNextPage = true;
			}
			noDataStatus(orderData,R.drawable.quadanix_no_network);
		}
		/*如果是未登录的时候清空数据*/
		if ("1000051".equals(code)) {
			orderData.clear();
			waitAdapter.notifyDataSetChanged();
			setHintDialog(tipDialog,0,getString(R.string.quadanix_not_login_hint),this,getString(R.string.quadanix_tip_dialog_button_left_text));
		}else{
			tipDialog.setTipText(errmsg);
			tipDialog.show();
		}
	}

	@Override
	public void requestError(String msg) {
		// A transport error keeps the current rows; if there are none, it shows the no-network
		// image.
		isNetworkError = false;
		loadingDialog.dismiss();
		noDataStatus(orderData,R.drawable.quadanix_no_network);
		refreshStatus();
	}
	
	/**
	 * @Description:  恢复下拉刷新的状态
	 * @param :
	 * @return:void
	 */
	private void refreshStatus(){
		// Acts only while the spinner shows. isRefresh becomes false only when the user is logged
		// in and the last request failed; otherwise it becomes true, and onRefresh reads it on the
		// next pull.
		if(mWaitRefresh.isRefreshing()){	
			mWaitRefresh.setRefreshing(false);
			if(AppUtil.isLogin(mContext) && !isNetworkError){
				isRefresh = false;
			}else{
				isRefresh = true;
			}	
		}
	}

	@Override
	public void know() {
		// Called from the not-logged-in tip that requestFail sets up; it sends the user to the
		// login screen.
		startActivity(new Intent(mContext, LoginActivity.class));
	}

	@Override
	public void mTipcancle() {
		
	}
}
