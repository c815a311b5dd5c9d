/*
 * Holds the WeChat app id used for registration and by the payment result screen.
 */
package com.quadanix.savelo.wxapi;

public class Constants {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
