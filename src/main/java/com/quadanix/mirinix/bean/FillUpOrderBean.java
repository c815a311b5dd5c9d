/*
 * Response for several refuelling orders: orderIds joins the ids in one comma-separated string,
 * while list gives each order's unit price, fuel amount and money.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

public class FillUpOrderBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	public FillUpOrderData items;
	
	public class FillUpOrderData{
		
		public String orderIds; //20,21
		public String amount;
		public String listCount;
		
		public List<OrderList> list;
		
		public class OrderList{
			public String orderId;
			public String unitPriceOfOil;
			public String risingNumberOfFuel;
			public String oilMoney;
		}
	}
	
}
