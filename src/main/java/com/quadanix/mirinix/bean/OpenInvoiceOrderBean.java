/*
 * Serializable carrier for an order's amount, date range and order ids, all as strings.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;

public class OpenInvoiceOrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String orderAmount,endData,startDate,orderIds;
}
