/*
 * Response bean whose items hold a list of payment methods, each with a display name, type code
 * and image.
 */
package com.quadanix.mirinix.bean;

import com.quadanix.mirinix.base.BaseBean;

import java.util.List;

public class PayItemBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	public PayItem items;
	
	public class PayItem {
		public List<PayItemInfo> list;
		public class PayItemInfo {
			public String payMethodName;
			public String payMethodType;
			public String payMethodImg;
		}
	}
}
