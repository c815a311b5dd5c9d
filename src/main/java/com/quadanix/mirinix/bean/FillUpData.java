/*
 * Refuelling quote holding the oil price, total price, unit and order id, each a private string
 * behind a getter and setter.
 */
package com.quadanix.mirinix.bean;

public class FillUpData {
	private String oilprice;
	public void setOilprice(String oilprice) {
		this.oilprice = oilprice;
	}
	public String getOilprice() {
		return oilprice;
	}
	
	/**
	 * The total is a string, so callers must parse it before doing any sums.
	 */
	private String totalprice;
	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}
	public String getTotalprice() {
		return totalprice;
	}
	private String oilunit;
	public void setOilunit(String oilunit) {
		this.oilunit = oilunit;
	}
	public String getOilunit() {
		return oilunit;
	}
	private String orderId;
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderId() {
		return orderId;
	}
}
