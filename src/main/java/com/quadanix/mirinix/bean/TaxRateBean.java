/*
 * Wraps this month's invoice amount, tax, rate and order count as strings in items.
 */
package com.quadanix.mirinix.bean;

public class TaxRateBean  extends BaseBean {
	private static final long serialVersionUID = 1L;

	public TaxRateInfo items;

	public class TaxRateInfo {
		public String orderMoney;// 本月开票金额
		public String taxation;// 税费
		public String taxRate;// 税率
		public String orderNum;// 订单数
	}
}
