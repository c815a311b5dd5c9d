/*
 * Shows an order received as a PerfectBean extra, works out the amount due, and lets the user pick
 * between two payment options and, with the first, a coupon. setData fills the labels once.
 * calcuteTotal later rereads the money, coupon and shipping labels, so those TextViews hold the
 * screen's state. The commit button passes the order id and the computed amount to PayActivity,
 * and CouponsActivity returns a coupon amount through onActivityResult.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.savelo.wxapi.WXPayEntryActivity;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.PayBean;
import com.quadanix.mirinix.bean.PerfectBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.PayUtils;
import com.quadanix.mirinix.utils.SPUtils;

public class ConfirmOrderActivity extends BaseActivity implements
		View.OnClickListener, YdRequestCallback {

	private TextView mConfirmMoney;
	private TextView mConfirmAddress;
	private TextView mConfirmPhone;
	private TextView mConfirmTime;
	private TextView mConfirmAmount;
	private CheckBox mConfirmDf;
	private CheckBox mConfirmWechat;
	private TextView mConfirmNeedOilMoney; // 所需油的钱
	private TextView mConfirmYhMoney; // 优惠券的钱
	private TextView mConfirmYF; // 运费
	private TextView mCouponMoney; // 优惠卷的钱数
	private PerfectBean orderDetails; // 订单
	/**
	 * "1" and "2" match the two pay buttons; the value also picks the branch requestSuccess takes.
	 */
	private String paymentStatus="1";
	private LoadingDialog loadingDialog;
	
	private HttpClientUtils clientUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mirinix_commit_order);
		initView();
		loadingDialog=new LoadingDialog(ConfirmOrderActivity.this);
		orderDetails = (PerfectBean) getIntent().getSerializableExtra(
				"OrderDetails");
		clientUtils = HttpClientUtils.getInstance();
		// Without the extra, every label keeps its layout text; an exception in setData is caught,
		// so labels after the failing line stay unset.
		if (orderDetails != null) {
			try {
				setData(orderDetails);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		findViewById(R.id.mirinix_confirm_pay_wechat).setOnClickListener(this);
		findViewById(R.id.mirinix_confirm_pay_yd).setOnClickListener(this);
		TextView textview = (TextView) findViewById(R.id.mirinix_common_title);
		textview.setText("确认订单");
		mConfirmMoney = (TextView) findViewById(R.id.mirinix_order_common_money);
		mConfirmAddress = (TextView) findViewById(R.id.mirinix_order_common_address);
		mConfirmPhone = (TextView) findViewById(R.id.mirinix_order_common_phone);
		mConfirmTime = (TextView) findViewById(R.id.mirinix_order_common_time);
		mConfirmDf = (CheckBox) findViewById(R.id.mirinix_confirm_df_cb);
		mConfirmWechat = (CheckBox) findViewById(R.id.mirinix_confirm_wechat_cb);
		mConfirmNeedOilMoney = (TextView) findViewById(R.id.mirinix_confirm_jy_money);
		mConfirmYhMoney = (TextView) findViewById(R.id.mirinix_confirm_yh_money);
		mCouponMoney = (TextView) findViewById(R.id.mirinix_commit_coupon_money_tv);
		mConfirmYF = (TextView) findViewById(R.id.mirinix_confirm_yf_money);
		mConfirmAmount = (TextView) findViewById(R.id.mirinix_order_details_amount);
		findViewById(R.id.mirinix_confirm_coupons_rl).setVisibility(View.GONE); // 优惠卷隐藏
		findViewById(R.id.mirinix_order_commit).setOnClickListener(this);
	}

	private void setData(PerfectBean perfectBean) throws Exception {
		mConfirmNeedOilMoney.setText(perfectBean.items.total); // 所需加油金额
		mConfirmAddress.setText(perfectBean.items.address); // 地址
		mConfirmPhone.setText(perfectBean.items.tel); // 电话
		mConfirmTime.setText(perfectBean.items.stratDate + "-"
				+ perfectBean.items.endDate); // 时间
		mConfirmMoney.setText(perfectBean.items.total); // 所需金额
		// parseInt accepts only whole numbers, so a total such as "99.5" throws here and leaves
		// the shipping, coupon and total labels unset. Example: "300" shows a ￥100 fee, while
		// "500" ships free.
		if (Integer.parseInt(perfectBean.items.total) >= 500) { // 运费
			mConfirmYF.setText("免运费");
		} else {
			mConfirmYF.setText("￥100");
		}
		// A null coupons value throws here. Both branches make the coupon row clickable, but only
		// the "0" case writes the coupon labels.
		if (perfectBean.items.coupons.equals("0")) { // 判断优惠券是否存在
			mCouponMoney.setText(perfectBean.items.coupons);
			mConfirmYhMoney.setText(perfectBean.items.coupons);
			findViewById(R.id.mirinix_confirm_coupons_rl).setOnClickListener(
					this);
		} else {
			findViewById(R.id.mirinix_confirm_coupons_rl).setOnClickListener(
					this);
		}
		int calcuteTotal = calcuteTotal(); // 合计金额
		mConfirmAmount.setText("合计：" + calcuteTotal);
	}

	/**
	 * 计算总金额
	 */
	private int calcuteTotal() throws Exception {

		// The shipping label's text decides the fee, so the result depends on setData having set
		// it. If the money and coupon labels convert to 300 and 20 and the fee applies, the total
		// is 300 - 20 + 100 = 380.
		int totalAmount = AppUtil.stringConversionInt(mConfirmMoney.getText()
				.toString()) // 所需金额
				- AppUtil.stringConversionInt(mConfirmYhMoney.getText().toString()); // 优惠券的钱
		if (!mConfirmYF.getText().toString().equals("免运费")) { // 运费
			totalAmount = totalAmount + 100;
		}
		System.out.println(totalAmount);
		return totalAmount;
	}

	private void setNullCheckBox() {
		mConfirmWechat.setChecked(false);
		mConfirmDf.setChecked(false);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.mirinix_order_commit: // 提交按钮
			Intent intent = new Intent(ConfirmOrderActivity.this,
					PayActivity.class);
			intent.putExtra("orderId", orderDetails.items.orderId);
			try {
				// If calcuteTotal throws, the discount extra is left out but PayActivity still
				// opens.
				intent.putExtra("discount", calcuteTotal()+"");
			} catch (Exception e) {
				e.printStackTrace();
			} // 优惠后的金额
			startActivity(intent);
			break;
		case R.id.mirinix_confirm_coupons_rl: // 优惠券
			// The coupon list opens only while the first payment option is checked, asking
			// CouponsActivity for two tabs with request code 6.
			if (mConfirmWechat.isChecked()) {
				Intent coupons_intent = new Intent(ConfirmOrderActivity.this,
						CouponsActivity.class);
				coupons_intent.putExtra("titleNumber", 2);
				coupons_intent.putExtra("orderid", orderDetails.items.orderId);
				startActivityForResult(coupons_intent, 6);
			}
			break;
		case R.id.mirinix_confirm_pay_wechat: // 闪付
			// Switching works only from the other option, so tapping the option already chosen
			// leaves both boxes and paymentStatus unchanged.
			if (mConfirmDf.isChecked()) {
				setNullCheckBox();
				mConfirmWechat.setChecked(true);
				paymentStatus = "1";
			}
			break;
		case R.id.mirinix_confirm_pay_yd: // 月度
			if (mConfirmWechat.isChecked()) {
				paymentStatus = "2";
				setNullCheckBox();
				mConfirmDf.setChecked(true);
				// The second option drops any coupon by writing "0" into both coupon labels before
				// the total is recomputed.
				mConfirmYhMoney.setText("0");
				mCouponMoney.setText("0");
				try {
					mConfirmAmount.setText("合计：" + calcuteTotal());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.mirinix_common_back: // 返回
			finish();
			break;
		}
	}

	/**
	 * 提交订单
	 */
	private void commitOrderRequest() throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token",
				SPUtils.get(ConfirmOrderActivity.this, "token", "").toString());
		params.addBodyParameter("orderId", orderDetails.items.orderId);
		params.addBodyParameter("paymentStatus", paymentStatus);
		params.addBodyParameter("discount", calcuteTotal() + "");
		clientUtils.sendHttpRequest(this, HttpConfig.Mirinix_Pay, params, this,
				1L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only the result code is checked, so any child returning 8 with a couponMoney extra
		// replaces the coupon amount, and the total is recomputed from the new label.
		if (resultCode == 8) { // 选择优惠券进入
			if (!(intent.getStringExtra("couponMoney") == null)) {
				mConfirmYhMoney.setText(intent.getStringExtra("couponMoney"));
				try {
					mConfirmAmount.setText("合计：" + calcuteTotal());
					mCouponMoney.setText("￥"
							+ mConfirmYhMoney.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public void requestSuccess(String data, long flag) {
		// Flag 1 matches the last argument commitOrderRequest sends; any other flag only dismisses
		// the dialog.
		switch ((int) flag) {
		case 1:
			System.out.println(data);
			// For option "1" the response body is parsed as a PayBean and handed to PayUtils, and
			// CHANGETYPE on WXPayEntryActivity is set to 1. Otherwise VipConfirmActivity opens
			// with paySuccess "1" and this screen closes.
			if(paymentStatus == "1"){
				PayUtils.sendPay(JSON.parseObject(data, PayBean.class),this);
				WXPayEntryActivity.CHANGETYPE = 1;
			}else{
				Intent intent_commit = new Intent(ConfirmOrderActivity.this,VipConfirmActivity.class);
				intent_commit.putExtra("paySuccess", "1");
				startActivity(intent_commit);
				finish();			
			}
			break;
		}
		loadingDialog.dismiss();
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		tipDialog.setTipText(errmsg);
		tipDialog.show();
		loadingDialog.dismiss();
	}

	@Override
	public void requestError(String msg) {
	}

}
