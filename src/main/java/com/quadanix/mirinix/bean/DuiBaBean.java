/*
 * Standalone response, not a BaseBean subclass, whose items carries a single autologinurl string.
 */
package com.quadanix.mirinix.bean;

/**
 * {
 "result": "0",
 "errorCode": "0",
 "items": {
 "autologinurl": "https://www.duiba.com.cn/autoLogin/autologin?sign=<SIGN>&time=<TIME>&uid=<UID>&"
 },
 "errMsg": "返回描述"
 }
 */
public class DuiBaBean {

	public String errorCode;
	public String errMsg;
	public String result;
	public Items items;
	
	public class Items{
		public String autologinurl;
	}
	
}
