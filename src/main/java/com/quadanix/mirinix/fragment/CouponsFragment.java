/*
 * Lists the user's coupons in a pull-to-refresh JazzyListView, fetched from the coupons endpoint
 * with the stored token. itemType (0 usable, 1 not usable) is set by the constructor and kept in
 * the arguments. It decides whether rows respond to taps and whether they are drawn greyed. A
 * loading dialog appears when the view is created, and the list is requested then and on every
 * pull. Each request callback stops the refresh spinner and hides the loader. Tapping a usable
 * coupon hands its value back to the host activity with result code 8 and finishes that activity.
 */
package com.quadanix.mirinix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.bean.CouponsBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.holder.CommonViewHolder;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.JazzyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class CouponsFragment extends Fragment implements AdapterView.OnItemClickListener,YdRequestCallback,SwipeRefreshLayout.OnRefreshListener {
	//优惠券 类型：0、可使用，1、不可使用
	private int itemType=1;
	//优惠券 ListView
	private JazzyListView mCouponsListView;
	
	private SwipeRefreshLayout mCouponRefresh;
	
	private View mCouponsFragment;
	//优惠券集合
	private List<CouponsBean.Item> coupons=new ArrayList<CouponsBean.Item>();
	//加载...
	private LoadingDialog loadingDialog;
	
	/**
	 * Needed so the system can recreate the fragment; itemType is then read back from the
	 * arguments.
	 */
	public CouponsFragment(){
		
	}
	public CouponsFragment(int itemType){
		this.itemType=itemType;
		// Saving the type in the arguments is what lets onCreateView restore it after recreation.
		Bundle bundle=new Bundle();
		bundle.putInt("itemType", itemType);
		setArguments(bundle);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments survive when the system recreates this fragment with the empty constructor.
		itemType=getArguments().getInt("itemType");
		// 初始化 优惠券界面
		mCouponsFragment = inflater.inflate(
				R.layout.mirinix_fragment_order, container, false);
		// Must run first: it finds the list and refresh views used below and shows the loading
		// dialog.
		initView();
		mCouponsListView.setVisibility(View.VISIBLE);
		// The first adapter wraps the still-empty list, so no rows appear until the response
		// replaces it.
		mCouponsListView.setAdapter(new mCouponsListAdapter());
        mCouponsListView.setTransitionEffect(11);
        sendRequestCoupon();
		return mCouponsFragment;
	}
	/**
	 * 优惠券请求
	 */
	private void sendRequestCoupon(){
		// Flag 1 is the case requestSuccess handles.
		HttpClientUtils clientUtils=HttpClientUtils.getInstance();
		RequestParams params=new RequestParams();
		params.addBodyParameter("token", SPUtils.get(getActivity(), "token", "").toString());
		clientUtils.sendHttpRequest(getActivity(), HttpConfig.Seavlo_Coupons, params, this, 1);
	}
	private void initView() {
		loadingDialog=new LoadingDialog(getActivity());
		loadingDialog.show();
		mCouponRefresh=(SwipeRefreshLayout) mCouponsFragment.findViewById(R.id.mirinix_order_refresh);
		mCouponRefresh.setOnRefreshListener(this);
		mCouponsListView = (JazzyListView) mCouponsFragment
				.findViewById(R.id.mirinix_fragment_order_listview);
		// Hides the hint text that the shared order layout carries.
		mCouponsFragment.findViewById(R.id.mirinix_fragment_order_hint_tv).setVisibility(View.GONE);
		// 只有可使用的优惠券可以点击选择
		if(itemType==0){
			mCouponsListView.setOnItemClickListener(this);
		}
	}
	/**
	 * ListView ItemClick
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Result code 8 with extra "couponMoney" is what the calling activity receives.
		Intent intent=new Intent();
		intent.putExtra("couponMoney", coupons.get(position).couponsValue);
		getActivity().setResult(8, intent);
		getActivity().finish();
	}
	//优惠券ListView适配器
	@SuppressLint("InflateParams")
	class mCouponsListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return coupons.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * Every row reports the fragment's itemType, which must stay below getViewTypeCount's 2,
		 * so only 0 and 1 are valid.
		 */
		public int getItemViewType(int position){
			return itemType;
		}

		public int getViewTypeCount(){
			return 2;
        }
        
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The holder reuses convertView when given one; otherwise its freshly inflated view
			// becomes the row.
			CommonViewHolder commonViewHolder = CommonViewHolder.getViewHolder(getActivity(), convertView,
					parent, R.layout.mirinix_coupons_item);
			if (convertView == null) {
				convertView = commonViewHolder.getMConvertView();
			}
			TextView mCouponsItemAddress = (TextView) commonViewHolder.getView(R.id.mirinix_coupon_item_address);
			TextView mCouponsItemMoney = (TextView) commonViewHolder.getView(R.id.mirinix_coupon_item_money);
			TextView mCouponsItemTime = (TextView) commonViewHolder.getView(R.id.mirinix_coupon_item_time);
			TextView mCouponsItemFH = (TextView) commonViewHolder.getView(R.id.mirinix_coupons_item_fh);
			TextView mCouponsItemText = (TextView) commonViewHolder.getView(R.id.mirinix_coupons_item_text);
			final LinearLayout mCouponsItemUp = (LinearLayout) commonViewHolder.getView(R.id.mirinix_coupons_item_up);
			final LinearLayout mCouponsItemCenter = (LinearLayout) commonViewHolder.getView(R.id.mirinix_coupons_item_center);
			LinearLayout mCouponsItemDetails = (LinearLayout) commonViewHolder.getView(R.id.mirinix_coupons_item_details);
			mCouponsItemAddress.setText(coupons.get(position).remark);
			mCouponsItemTime.setText("有效期至" + coupons.get(position).endTimes);
			mCouponsItemMoney.setText(coupons.get(position).couponsValue);
			mCouponsItemText.setText(coupons.get(position).couponsTypes);
			// The expanded state lives in the coupon item, so a recycled view shows the right
			// state for whichever position it now holds.
			if(coupons.get(position).is_check){
				mCouponsItemCenter.setVisibility(View.VISIBLE);
			}else{
				mCouponsItemCenter.setVisibility(View.GONE);
			}
			// Only type 1 is greyed. Since all rows in one fragment share itemType, recycled views
			// never need these colours reset.
			switch (itemType) {
			case 1:
				mCouponsItemUp.setBackgroundResource(R.drawable.mirinix_coupons_gray);
				mCouponsItemMoney.setTextColor(getResources().getColor(R.color.mirinix_font_color));
				mCouponsItemFH.setTextColor(getResources().getColor(R.color.mirinix_font_color));
				mCouponsItemText.setTextColor(getResources().getColor(R.color.mirinix_font_color));
				break;

			default:
				break;
			}
			// Flips the panel and the stored flag together so they stay in step when the row is
			// redrawn.
			mCouponsItemDetails.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(coupons.get(position).is_check){
						mCouponsItemCenter.setVisibility(View.GONE);
						coupons.get(position).is_check=false;
					   }else{
						mCouponsItemCenter.setVisibility(View.VISIBLE);
						coupons.get(position).is_check=true;
					   }
				}
			});
			return convertView;
		}
	}
	@Override
	public void requestSuccess(String data, long flag) {
		switch ((int) flag) {
		case 1:
			CouponsBean couponsBean= JSON.parseObject(data, CouponsBean.class);
		    // The list is replaced by the parsed items, and a new adapter is set instead of
		    // notifying the old one.
		    coupons=couponsBean.items;
		    mCouponsListView.setAdapter(new mCouponsListAdapter());
			break;
		default:
			break;
		}
		// Ends both the pull-to-refresh spinner and the initial loader, whichever is active.
		mCouponRefresh.setRefreshing(false);
		loadingDialog.dismiss();
	}
	@Override
	public void requestFail(String errmsg, String code, long flag) {
		mCouponRefresh.setRefreshing(false);
		loadingDialog.dismiss();
	}
	@Override
	public void requestError(String msg) {
		mCouponRefresh.setRefreshing(false);
		loadingDialog.dismiss();
	}
	@Override
	public void onRefresh() {
		//刷新优惠券列表
		sendRequestCoupon();
	}
	/**
	 * Prints the payload of messages whose what is 8 and ignores all others.
	 */
	class CouponsHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 8:
				System.out.println(msg.obj.toString());
				break;

			default:
				break;
			}
		}
	}
	
}
