/*
 * Response bean whose items carry a price and the account balance, both as strings.
 */
package com.quadanix.mirinix.bean;

import com.quadanix.mirinix.base.BaseBean;

public class UserBalanceBean extends BaseBean {
	private static final long serialVersionUID = -2032689630503618667L;
	public Items items;
	public class Items {
		public String price;
		/**mirinix-m账户余额*/
		public String balance;
	}
}
