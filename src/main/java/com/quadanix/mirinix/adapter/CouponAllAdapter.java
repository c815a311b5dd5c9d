/*
 * Binds coupon rows for a list, drawing each row from a CouponCardBean.Items by its card type and
 * then restyling it by the screen mode given at construction. fillData first looks up the row's
 * views into instance fields and fills the texts, then calls setView, which reads those same
 * fields, so the two must run in that order, one row at a time. In pay mode a coupon is shown
 * selected when its cardCode equals HttpConfig.ACTIVITY_COUPON_TYPE. In the used and expired modes
 * the row is greyed and stamped.
 */
package com.quadanix.mirinix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.bean.CouponCardBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.holder.CommonViewHolder;

import java.util.List;

/**
 * 所有优惠卷适配器
 */
public class CouponAllAdapter extends CommonAdapter<CouponCardBean.Items> {

	private Context mContext;
	private List<CouponCardBean.Items> listData;
	/**
	 * These view fields hold only the row being bound: each fillData call overwrites them, and
	 * setView reads them.
	 */
	private TextView tvCouponName;// 优惠卷名称
	private TextView tvCouponDetails;// 优惠卷描述信息
	private TextView tvCouponMoney;// 优惠卷金额
	private ImageView ivMoneyIma;// 优惠卷钱数图标
	private TextView tvTermOfValidity;// 优惠卷有效期
	private TextView tvInstructions;// 优惠卷说明
	private ImageView ivIsBeOverdue;// 优惠卷是否过期使用
	private CheckBox mirinixPayDfYe;// 选中标记
	private ImageView ivMoneyImaZhe;

	/**
	 * 0.支付页面1可用2已使用3过期
	 */
	private int itemType;

	/**
	 * itemType fixes the style of every row for the adapter's whole life, since nothing here
	 * changes it later.
	 */
	public CouponAllAdapter(Context context, List<CouponCardBean.Items> listDatas, int layoutId, int itemType) {
		super(context, listDatas, layoutId);
		this.listData = listDatas;
		this.mContext = context;
		this.itemType = itemType;
	}

	@Override
	protected void fillData(CommonViewHolder holder, int position) {

		tvCouponName = (TextView) holder.getView(R.id.tv_coupon_name);
		tvCouponDetails = (TextView) holder.getView(R.id.tv_coupon_details);
		tvCouponMoney = (TextView) holder.getView(R.id.tv_coupon_money);
		ivMoneyIma = (ImageView) holder.getView(R.id.iv_money_ima);
		tvTermOfValidity = (TextView) holder.getView(R.id.tv_term_of_validity);
		tvInstructions = (TextView) holder.getView(R.id.tv_instructions);
		ivIsBeOverdue = (ImageView) holder.getView(R.id.iv_is_be_overdue);
		mirinixPayDfYe = (CheckBox) holder.getView(R.id.mirinix_pay_df_ye);
		ivMoneyImaZhe = (ImageView) holder.getView(R.id.iv_money_ima_zhe);

		// Type "1" shows the cash icon and cashDiscount, and "2" shows the discount icon and
		// discount with a 折 suffix. Any other value sets none of these four views, so they keep
		// whatever they last showed.
		switch (listData.get(position).cardType) {
		case "1":
			ivMoneyImaZhe.setVisibility(View.GONE);
			ivMoneyIma.setVisibility(View.VISIBLE);
			tvCouponName.setText("现金券·" + listData.get(position).cashDiscount);
			tvCouponMoney.setText(listData.get(position).cashDiscount);
			break;
		case "2":
			ivMoneyImaZhe.setVisibility(View.VISIBLE);
			ivMoneyIma.setVisibility(View.GONE);
			tvCouponName.setText("折扣券·" + listData.get(position).discount + "折");
			tvCouponMoney.setText(listData.get(position).discount);
			break;
		}
		tvCouponDetails.setText("满￥" + listData.get(position).minUseCash + "使用");
		tvInstructions.setText(listData.get(position).title);
		// split(" ")[0] keeps the text before the first space of each time, e.g. "A B" gives "A".
		// A time with no space is kept whole, and a null time throws here.
		tvTermOfValidity.setText("有效日期:" + listData.get(position).startTime.split(" ")[0] + "-" + listData.get(position).endTime.split(" ")[0]);

		setView(position);
	}

	/**
	 * 按 itemType 设置样式：0.支付页面1可用2已使用3过期
	 * 
	 * @param position
	 */
	private void setView(int position) {
		// Cases 1 to 3 hide the checkbox; value 0 and any unlisted value fall to default, which
		// shows it.
		switch (itemType) {
		case 1:
			mirinixPayDfYe.setVisibility(View.GONE);
			tvCouponName.setTextColor(mContext.getResources().getColor(R.color.text_black));
			tvCouponMoney.setTextColor(mContext.getResources().getColor(R.color.theme));
			tvCouponDetails.setTextColor(mContext.getResources().getColor(R.color.theme));
			ivMoneyIma.setImageResource(R.drawable.coupon_mony);
			tvTermOfValidity.setTextColor(mContext.getResources().getColor(R.color.text_gra_more));
			tvInstructions.setTextColor(mContext.getResources().getColor(R.color.text_black));
			ivIsBeOverdue.setVisibility(View.GONE);
			break;
		// Modes 2 and 3 share the grey styling and differ only in the stamp image chosen below.
		case 2:
		case 3:
			mirinixPayDfYe.setVisibility(View.GONE);
			tvCouponName.setTextColor(mContext.getResources().getColor(R.color.text_gra_more));
			tvCouponMoney.setTextColor(mContext.getResources().getColor(R.color.text_gra_more));
			tvCouponDetails.setTextColor(mContext.getResources().getColor(R.color.text_gra_more));
			ivMoneyIma.setImageResource(R.drawable.coupon_money_gra);
			tvTermOfValidity.setTextColor(mContext.getResources().getColor(R.color.text_gra));
			tvInstructions.setTextColor(mContext.getResources().getColor(R.color.text_gra_more));
			ivIsBeOverdue.setVisibility(View.VISIBLE);
			ivMoneyImaZhe.setImageResource(R.drawable.coupon_cai_gra);

			if (itemType == 2) {
				ivIsBeOverdue.setImageResource(R.drawable.already_use);
			} else {
				ivIsBeOverdue.setImageResource(R.drawable.be_overdue);
			}
			break;
		default:
			mirinixPayDfYe.setVisibility(View.VISIBLE);
			// Selection is worked out again on every bind, so a reused row never keeps the
			// previous coupon's mark.
			if (HttpConfig.ACTIVITY_COUPON_TYPE.equals(listData.get(position).cardCode)) {
				mirinixPayDfYe.setSelected(true);
			} else {
				mirinixPayDfYe.setSelected(false);
			}
			tvCouponName.setTextColor(mContext.getResources().getColor(R.color.text_black));
			tvCouponMoney.setTextColor(mContext.getResources().getColor(R.color.theme));
			tvCouponDetails.setTextColor(mContext.getResources().getColor(R.color.theme));
			ivMoneyIma.setImageResource(R.drawable.coupon_mony);
			tvTermOfValidity.setTextColor(mContext.getResources().getColor(R.color.text_gra_more));
			tvInstructions.setTextColor(mContext.getResources().getColor(R.color.text_black));
			ivIsBeOverdue.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Replaces only this adapter's own list reference and redraws.
	 */
	public void newList(List<CouponCardBean.Items> listDatas) {
		this.listData = listDatas;
		notifyDataSetChanged();
	}

	/**
	 * Empties the current list object in place, so anything else holding that same list also sees
	 * it empty.
	 */
	public void clear() {
		listData.clear();
		notifyDataSetChanged();
	}

	/**
	 * Redraws without changing data, for use after items in the list were edited in place.
	 */
	public void refress() {
		notifyDataSetChanged();
	}
}
