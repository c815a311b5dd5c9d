/*
 * Lists points records, each with an amount, a type name, a time label and an icon chosen by
 * record type. The adapter's type decides both whether a "+" sign is added and which icon set is
 * used. cerrDate, the current date, is set only through newList and must be set before any row is
 * drawn, because fillData reads it with no null check. The icon view is kept in a field that
 * fillData sets and integralTyprImage then writes.
 */
package com.quadanix.mirinix.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.bean.IntegralDetialsListBean;
import com.quadanix.mirinix.holder.CommonViewHolder;

import java.util.List;

public class IntegralDetailsAdapter extends CommonAdapter<IntegralDetialsListBean.Items.IntegralList> {

	private Context mContext;
	// 数据
	private List<IntegralDetialsListBean.Items.IntegralList> listDatas;

	// 获取今天的时间
	private String cerrDate;
	private ImageView ivPicType;
	// 类型
	private int type;

	public IntegralDetailsAdapter(Context context, List<IntegralDetialsListBean.Items.IntegralList> listDatas, int layoutId, int type) {
		super(context, listDatas, layoutId);
		this.mContext = context;
		this.listDatas = listDatas;
		this.type = type;
	}

	@Override
	protected void fillData(CommonViewHolder holder, int position) {
		// 时间
		TextView tvTime = (TextView) holder.getView(R.id.tv_time);
		// 积分数量
		TextView tvIntegralNums = (TextView) holder.getView(R.id.tv_integral_nums);
		// 积分详情
		TextView tvIntegralDetil = (TextView) holder.getView(R.id.tv_integral_detil);

		ivPicType = (ImageView) holder.getView(R.id.iv_pic_type);

		// Type 1 shows the amount as given; any other type puts "+" in front of it.
		if (type == 1) {
			tvIntegralNums.setText(listDatas.get(position).integration);
		} else {
			tvIntegralNums.setText("+" + listDatas.get(position).integration);
		}
		tvIntegralDetil.setText(listDatas.get(position).type_name);

		// Compares characters 5 to 9, the month and day of a "yyyy-MM-dd HH:mm..." string. On a
		// match the label is 今天 plus the HH:mm taken from characters 11 to 15; otherwise it is the
		// month-day plus that same time.
		if (cerrDate.substring(5, 10).equals(listDatas.get(position).create_time.substring(5, 10))) {
			tvTime.setText("今天" + "\n" + listDatas.get(position).create_time.substring(11, 16));
		} else {

			tvTime.setText(listDatas.get(position).create_time.substring(5, 10) + "\n" + listDatas.get(position).create_time.substring(11, 16));
		}

		if (type == 2) {
			integralTyprImage(listDatas.get(position).type);
		} else {
			integralTyprImage(listDatas.get(position).type);
		}

	}

	/**
	 * Codes "0" to "2" pick a different icon when type is 2, while "3" and "4" pick the same icon
	 * for every type. Any other code leaves the image as it was.
	 */
	private void integralTyprImage(String imageType) {
		switch (imageType) {
		case "0":
			if (type == 2) {
				ivPicType.setImageResource(R.drawable.point_sign);
			} else {
				ivPicType.setImageResource(R.drawable.point_market_cut);
			}
			break;
		case "1":
			if (type == 2) {
				ivPicType.setImageResource(R.drawable.point_share);
			} else {
				ivPicType.setImageResource(R.drawable.order_integral_details);
			}
			break;
		case "2":
			if (type == 2) {
				ivPicType.setImageResource(R.drawable.point_evaluate);
			} else {
				ivPicType.setImageResource(R.drawable.set_integral_details);
			}

			break;
		case "3":
			ivPicType.setImageResource(R.drawable.point_market_get);
			break;
		case "4":
			ivPicType.setImageResource(R.drawable.order_integral_details);
			break;
		}
	}

	/**
	 * Replaces the list, the date and the type together, then redraws.
	 */
	public void newList(List<IntegralDetialsListBean.Items.IntegralList> listDatas, String cerrDate, int type) {
		this.listDatas = listDatas;
		this.cerrDate = cerrDate;
		this.type = type;
		notifyDataSetChanged();
	}

	public void clear() {
		listDatas.clear();
		notifyDataSetChanged();
	}
}
