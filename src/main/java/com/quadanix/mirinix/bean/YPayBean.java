/*
 * A payment response built on BaseBean, whose items hold the order fields and signature for a
 * payment, such as the trade number, total fee, notify URL, partner, seller and sign type.
 */
package com.quadanix.mirinix.bean;

public class YPayBean extends BaseBean {
	private static final long serialVersionUID = 8666081805746280829L;
	public Items items;
	
	public class Items{
		public String service;
		public String _input_charset;
		public String seller_id;
		public String it_b_pay;
		public String body;
		public String out_trade_no;
		public String notify_url;
		public String total_fee;
		public int payment_type;
		public String subject;
		public String partner;
		public String sign_type;
		public String sign;
	}
}
