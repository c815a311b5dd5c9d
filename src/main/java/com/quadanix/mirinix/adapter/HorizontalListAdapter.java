/*
 * Shows a horizontal strip of sign-in days with the points each day gives. The label depends on
 * position: index 0 is yesterday, 1 is today, 2 is tomorrow, and later indices show part of
 * select_day. The first two rows are restyled when their sign_status is "2".
 */
package com.quadanix.mirinix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.bean.IntegralListBean;
import com.quadanix.mirinix.holder.CommonViewHolder;

import java.util.List;

/**
 * 水平列表适配器
 */
public class HorizontalListAdapter extends CommonAdapter<IntegralListBean.Items.Signinfo> {

	private Context mContext;
	private List<IntegralListBean.Items.Signinfo> listDatas;

	public HorizontalListAdapter(Context context, List<IntegralListBean.Items.Signinfo> listDatas, int layoutId) {
		super(context, listDatas, layoutId);
		this.listDatas = listDatas;
		this.mContext = context;
	}

	@Override
	protected void fillData(CommonViewHolder holder, int position) {
		// 积分数
		TextView tvIntegralNum = (TextView) holder.getView(R.id.tv_integral_num);
		// 日期
		TextView tvtime = (TextView) holder.getView(R.id.tv_time);
		// 是否获取积分
		ImageView ivIsIntegral = (ImageView) holder.getView(R.id.iv_is_integral);

		// Only positions 0 and 1 test sign_status, so rows from 2 onward always keep the layout's
		// default style.
		switch (position) {
		case 0:
			if (listDatas.get(position).sign_status.equals("2")) {
				tvIntegralNum.setBackgroundResource(R.drawable.sign_yuan_all_gray_1);
				tvIntegralNum.setTextColor(mContext.getResources().getColor(R.color.text_white));
				ivIsIntegral.setImageResource(R.drawable.sign_xiaoyuan_blue);
			}
			tvtime.setText("昨天");
			break;
		case 1:
			if (listDatas.get(position).sign_status.equals("2")) {
				tvIntegralNum.setBackgroundResource(R.drawable.sign_yuan_all_blue);
				tvIntegralNum.setTextColor(mContext.getResources().getColor(R.color.mirinix_theme_color));
				ivIsIntegral.setImageResource(R.drawable.sign_xiaoyuan_blue);
				tvtime.setTextColor(mContext.getResources().getColor(R.color.mirinix_theme_color));
			}
			tvtime.setText("今天");
			break;
		case 2:
			tvtime.setText("明天");
			break;
		default:
			// substring(5, 10) takes characters 5 through 9, which is the month and day of a
			// "yyyy-MM-dd..." value. A select_day shorter than 10 characters throws.
			tvtime.setText(listDatas.get(position).select_day.substring(5, 10));
			break;
		}
		tvIntegralNum.setText("+" + listDatas.get(position).day_integration);
		// An empty day_integration would show just "+", so "+5" is put in its place.
		if (listDatas.get(position).day_integration.equals("")) {
			tvIntegralNum.setText("+5");
		}
		// Only the last row hides its marker image.
		if (position == listDatas.size() - 1) {
			ivIsIntegral.setVisibility(View.GONE);
		}
	}

	public void newList(List<IntegralListBean.Items.Signinfo> listDatas) {
		this.listDatas = listDatas;
		notifyDataSetChanged();
	}

	public void clear() {
		listDatas.clear();
		notifyDataSetChanged();
	}
}
