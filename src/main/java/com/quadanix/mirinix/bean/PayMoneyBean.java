/*
 * Wraps a response whose items holds the order amount as a string.
 */
package com.quadanix.mirinix.bean;

/**
 * @ClassName: PayMoneyBean
 * @Description: 支付金额的返回类
 * 
 */
public class PayMoneyBean extends BaseBean {
	private static final long serialVersionUID = 8983691138311320574L;

	public PayMoneyData items;

	public class PayMoneyData {
		
		public String orderMoney;// 订单金额
	}
}
