/*
 * Shows a paged list of message categories with pull-to-refresh and load-on-scroll, and opens a
 * message list when a row is tapped. onResume, onRefresh and reaching the bottom of the list all
 * call getData, which posts the current page with this fragment as the callback. requestSuccess
 * parses the reply and filters it into mList, the list the adapter shows, and updates the paging
 * flag; the two failure callbacks step the page counter back. Every response ends in
 * refreshStatus, which hides the spinner and the dialog one second later.
 */
package com.quadanix.mirinix.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.MessageOrderActivity;
import com.quadanix.mirinix.activity.MessageListActivity;
import com.quadanix.mirinix.adapter.MessageAdapter;
import com.quadanix.mirinix.base.BaseFragmentWithTitleBar;
import com.quadanix.mirinix.bean.MessageTypeBean;
import com.quadanix.mirinix.bean.MessageTypeListBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

@TargetApi(14)
public class MessageFragment extends BaseFragmentWithTitleBar implements AbsListView.OnScrollListener,SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener,YdRequestCallback {
	/**
	 * Zero-based page index, sent as "start"; a scroll load increments it before the request, and
	 * a failed request decrements it again so the same page is asked for on the next scroll.
	 */
	private int page = 0;
	/**
	 * True while a pull-to-refresh request is in flight, so a second pull only hides the spinner
	 * instead of sending a duplicate request; refreshStatus and onResume clear it.
	 */
	private boolean isRefresh = false;
		
	/**
	 * list holds only the latest raw page, while mList accumulates filtered rows across pages and
	 * backs the adapter, so mList must be changed in place, never reassigned.
	 */
	private List<MessageTypeBean> list = new ArrayList<MessageTypeBean>(); 
	private List<MessageTypeBean> mList = new ArrayList<MessageTypeBean>(); 
	
	private SwipeRefreshLayout mSwipeRefresh;
	private Handler mHandler;
	private ListView mListView;
	private MessageAdapter<MessageTypeBean> mAdapter;
	
	private boolean isNextPager = true;
	
	@Override
	protected int setView() {
		return R.layout.quadanix_message_center;
	}

	@Override
	protected void initView() {
		mHandler = new Handler();
		
		setTitleText("消息中心");
		
		mListView = (ListView) $(R.id.msg_listview);
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bl_anim_right_in);
		mListView.setLayoutAnimation(new LayoutAnimationController(animation));
		mAdapter = new MessageAdapter<MessageTypeBean>(mContext,mList,"");
		mListView.setAdapter(mAdapter);
		
		mSwipeRefresh = (SwipeRefreshLayout) $(R.id.msg_refresh);
		// The spinner starts visible because onResume triggers the first load right after the view
		// is built.
		mSwipeRefresh.setRefreshing(true);
		mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light, 
		        android.R.color.holo_red_light, android.R.color.holo_orange_light, 
		        android.R.color.holo_green_light);
		mSwipeRefresh.setOnRefreshListener(this);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		page = 0;
		getData();
		isRefresh = false;
	}
	
	@Override
	public void onRefresh() {
		if(!isRefresh){
			page = 0;
			getData();
			isRefresh = true;
		}else{
			mSwipeRefresh.setRefreshing(false);
		}
	}
	
	private void getData(){
		loadingDialog.show();

		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(mContext, "token", "").toString());
		// The device id is followed by AppUtil.nextInt(0, 10000), so successive requests may carry
		// different values.
		params.addBodyParameter("mac", "an_" + AppUtil.getDeviceId(mContext) + AppUtil.nextInt(0, 10000));
		params.addBodyParameter("start", page+"");
		params.addBodyParameter("pageSize", "10");
		// The fragment itself receives the result through requestSuccess, requestFail or
		// requestError.
		clientUtils.sendHttpRequest(mContext, HttpConfig.QUADANIX_MSG_TYPE_LIST, params, this, 1L);

	}
	
	private void refreshStatus(){
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// isRefresh is cleared only when the spinner is still showing; the one-second
				// delay keeps the spinner visible briefly even on fast replies.
				if (mSwipeRefresh.isRefreshing()) {
			        mSwipeRefresh.setRefreshing(false);
			        isRefresh = false;
			    } 
				loadingDialog.dismiss();
			}
		}, 1000L);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Type "1" opens the order message list, everything else the general message list
		Intent intent;
		if(null == mList.get(position).ptType || "".equals(mList.get(position).ptType)){
			intent = new Intent(mContext, MessageListActivity.class);
		}else{
			if("1".equals(mList.get(position).ptType)){
				intent = new Intent(mContext, MessageOrderActivity.class);
			}else{
				intent = new Intent(mContext, MessageListActivity.class);
			}
		}
		intent.putExtra("ptType", mList.get(position).ptType);
		intent.putExtra("ptName", mList.get(position).ptName);
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// Loads the next page only when the last row is visible once scrolling stops, e.g.
			// with 10 rows and last visible position 9, page goes from 0 to 1.
			if(view.getLastVisiblePosition() == view.getCount()-1){
				if(isNextPager){
					page++;
					getData();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void requestSuccess(String data, long flag) {
		loadingDialog.dismiss();
		
		MessageTypeListBean bean = JSON.parseObject(data, MessageTypeListBean.class);
		
		this.list.clear();
		// Page 0 replaces the shown rows (resume or refresh); any later page appends to them.
		if(page == 0){
			mList.clear();
		}
		list.addAll(bean.items.list);
		
		// Messages without a type or of type "4" are not shown
		for(MessageTypeBean vo : list){
			if(null != vo.ptType && !"4".equals(vo.ptType)){
				mList.add(vo);
			}
		}
		// A page shorter than pageSize, or an empty mList, stops scroll paging; a full page sets it
		// back to true.
		isNextPager = list.size() >= 10;
		if(mList.isEmpty()){
			isNextPager = false;
		}
		mAdapter.notifyDataSetChanged();
		refreshStatus();
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		// Undoes the increment from onScrollStateChanged, e.g. a failed page 2 leaves page at 1,
		// so the next scroll to the end requests page 2 again; page 0 stays 0.
		if (page > 0) {
			page--;
		}
		refreshStatus();
	}

	@Override
	public void requestError(String msg) {
		if (page > 0) {
			page--;
		}
		refreshStatus();
	}
}
