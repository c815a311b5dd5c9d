/*
 * Coupon card list response that declares its own status strings instead of extending BaseBean, so
 * it is not Serializable; each Items entry keeps a card's amounts, texts, times and verification
 * details as strings.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

public class CouponCardBean {

	public List<Items> items;
	public String errorCode;
	public String errMsg;
	public String result;

	public class Items {
		public String cardType; // ‘1’：优惠类 ‘2’：礼品卡包
		public String minUseCash;
		public String cashDiscount;
		public String cardCode;
		public String title;
		public String subtitle;
		public String areaShow;
		public String applySystem; // '1'：加油站为场景，‘2’：洗车为场景
		public String addTime;
		public String startTime;
		public String endTime;
		public String couponMakeState; // 套餐可用状态 1:限制所有套餐可用 2:限制指定的套餐可用
		public String notice;
		public String orderId;
		public String verificationTime;
		public String verificationSystem;
		public String discount;
		public String orderAmount;
	}
}
