/*
 * Shows banner images as ViewPager pages and opens each banner's link when tapped. Every page is a
 * new TextView whose background the xUtils BitmapUtils loads from the item's imgUrl, with the same
 * placeholder drawable shown while loading and on failure. The page count lives in mSize, which
 * starts at the list size and is changed by addItem and removeItem without touching the list. A
 * tap reads the page position from the view tag. An item with isVoucher "1" and no "is_login" flag
 * in the "config" preferences shows a login prompt, whose confirm callback know() opens
 * LoginActivity. Otherwise a non-empty url opens WebViewActivity.
 */
package com.quadanix.mirinix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.LoginActivity;
import com.quadanix.mirinix.activity.WebViewActivity;
import com.quadanix.mirinix.bean.HomeBean;
import com.quadanix.mirinix.dialog.TipDialog;

import java.util.List;

/**
 * Simple PagerAdapter that just displays a TextView Doesn't do any re-use of
 * Views.
 */
public class SamplePagerAdapter extends PagerAdapter implements
		TipDialog.TipCallBack, View.OnClickListener {
	// 图片轮换的adress
	private List<HomeBean.Item.Imgvo> beans;
	
	/**
	 * This is the count reported to the pager. After construction only addItem and removeItem
	 * change it.
	 */
	private int mSize = 0;
	private BitmapUtils bitmapUtils;
	
	private Context mContext;
	
	private TipDialog dialog;
	
	public SamplePagerAdapter(List<HomeBean.Item.Imgvo> imgvo, Context context) {
		this.beans = imgvo;
		mSize = imgvo.size();
		bitmapUtils = new BitmapUtils(context);
		this.mContext = context;
		bitmapUtils.configDefaultLoadFailedImage(context.getResources()
				.getDrawable(R.drawable.quadanix_defalut_load_img));
		bitmapUtils.configDefaultLoadingImage(context.getResources()
				.getDrawable(R.drawable.quadanix_defalut_load_img));
		// One prompt dialog is built up front with a visible cancel button and this adapter as its
		// callback. onClick only shows it.
		dialog = new TipDialog(context);
		dialog.setCancleVisibility(View.VISIBLE);
		dialog.setCommitButtonText("立即登录");
		dialog.setTipText("该活动需要先登录");
		dialog.setTipCallBack(this);
	}

	@Override
	public int getCount() {
		return mSize;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the view itself, as returned by instantiateItem, so identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		// The page view is simply removed. Views are not reused, and instantiateItem builds a
		// fresh one each time.
		view.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		TextView imageView = new TextView(view.getContext());
		view.addView(imageView, ViewPager.LayoutParams.MATCH_PARENT,
				ViewPager.LayoutParams.MATCH_PARENT);

		imageView.setBackgroundResource(R.drawable.quadanix_defalut_load_img);
		this.bitmapUtils.display(imageView, beans.get(position).imgUrl);
		
		imageView.setOnClickListener(this);
		// The tag carries the page position so onClick can find the matching item in beans.
		imageView.setTag(position);
		return imageView;
	}

	public void addItem() {
		mSize++;
		this.notifyDataSetChanged();
	}

	public void removeItem() {
		mSize--;
		// The count is clamped at zero. For example, calling removeItem at 0 gives -1, which is
		// reset to 0.
		mSize = (mSize < 0) ? 0 : mSize;
		this.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// Mode 0 is Context.MODE_PRIVATE. A missing key counts as not logged in.
		boolean mIsLogin = mContext.getSharedPreferences("config", 0)
				.getBoolean("is_login", false);
		
		if(beans.get(position).isVoucher.equals("1") && !mIsLogin){
			dialog.show();
		}else{
			// An empty url makes the tap do nothing. Voucher items also get the extra "isGone" set
			// to true.
			if (!beans.get(position).url.equals("")) {
				Intent intent = new Intent(v.getContext(), WebViewActivity.class);
				intent.putExtra("url", beans.get(position).url);
				intent.putExtra("title", beans.get(position).title);
				if (beans.get(position).isVoucher.equals("1")) {
					intent.putExtra("isGone", true);
				}
				v.getContext().startActivity(intent);
			}
		}
	}

	@Override
	public void know() {
		Intent intent =new Intent(mContext,LoginActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * Cancelling the prompt leaves the adapter unchanged.
	 */
	@Override
	public void mTipcancle() {
		
	}
}
