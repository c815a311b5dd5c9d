/*
 * Response whose items pairs a url with a primitive ifDevice flag that defaults to false.
 */
package com.quadanix.mirinix.bean;

public class IfDevice extends BaseBean {
	public IfDeviceItems items;
	
	public class IfDeviceItems {
		public String url;
		public boolean ifDevice;
	}
	
	
}
