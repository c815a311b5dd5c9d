package com.quadanix.mirinix.bean;

/**
 * {
 	result: "0",
 	errorCode: "0",
	  items: {
     oilPrice: "7.79",
     totalprice: "60",
     oilunit: "L”,
     orderId: (String) “123456"
 		},
 	errMsg: ""
 }
 */
public class FillUpBean extends BaseBean{
	private static final long serialVersionUID = 1L;
	
	/**
	 * items maps to FillUpData, whose fields are private with accessors.
	 */
	public FillUpData items;
}
