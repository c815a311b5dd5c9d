/*
 * Order submission response whose items holds result and orderId as strings; in the samples above,
 * orderId appears only with a true result.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;

/**
 * {"result":0,"errorCode":"0","items":{"result":true, "orderId":290},"errMsg":"提交成功"}
 * {"result":0,"errorCode":"1","items":{"result":false},"errMsg":"余额不足"}
 */
public class CommitOrderBean extends BaseBean{

	private static final long serialVersionUID = 5414838408263537457L;
	public Item items;
	public class Item implements Serializable{
		private static final long serialVersionUID = 1L;
		public String result;
		public String orderId;
	}
}
