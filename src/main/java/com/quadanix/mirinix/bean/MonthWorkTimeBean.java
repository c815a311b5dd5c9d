/*
 * Groups monthly work-time chart data: per-device rows, month labels, and x and y value lists.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

public class MonthWorkTimeBean {

	// 一对一月工作曲线图的实体类
	public List<ReqportDeviceDataBean> reqportDeviceData;

	public List<String> monthList;// 存放月份

	public List<String> x; // 月份
	public List<String> y;
}
