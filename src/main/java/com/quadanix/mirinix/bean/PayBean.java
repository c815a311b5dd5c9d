/*
 * Carries, in items, the signed parameters a payment client needs, with string forms of both the
 * bean and its item for logging.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;

/**
 * 
 * @ClassName: PayBean
 */
public class PayBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	public Item items;

	@Override
	public String toString() {
		// Prints "null" when items is absent; otherwise it uses Item's own toString output.
		return "PayBean [items=" + items + "]";
	}

	/**
	 * Non-static inner class, so each Item is tied to an enclosing PayBean instance.
	 */
	public class Item implements Serializable {
		private static final long serialVersionUID = 5017953817869469396L;
		
		public String sign; // 签名
		public String partnerid;
		public String timestamp; // 时间戳
		public String total_fee;
		// alipay
		public String packageValue;
		public String notify_url;

		// wxpay
		public String noncestr;
		public String appid;
		public String openid;
		public String prepayid;

		public String out_trade_no; // 所有支付方式都有的订单号

		@Override
		public String toString() {
			return "Item [sign=" + sign + ", partnerid=" + partnerid + ", timestamp=" + timestamp + ", total_fee="
					+ total_fee + ", packageValue=" + packageValue + ", notify_url=" + notify_url + ", noncestr="
					+ noncestr + ", appid=" + appid + ", openid=" + openid + ", prepayid=" + prepayid
					+ ", out_trade_no=" + out_trade_no + "]";
		}
	}

}
