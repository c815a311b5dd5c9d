package com.quadanix.mirinix.bean;

public class ReqportDeviceDataBean {
	// 存放月一列 的每一个参数
	public String deviceName; // 存放名字
	public String workday; // 一个月里面有工作的天数
	/**
	 * workday and total are strings; parse them before charting.
	 */
	public String total; // 一个月里面的总共日工作时间

}
