package com.quadanix.mirinix.bean;

import java.util.List;

/**
 * 类描述：物联网权限地图信息 <br>
 */
public class IoTMapBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public List<IoTDeviceBean> items;

	/**
	 * This is a non-static inner class, so every instance is bound to an enclosing IoTMapBean.
	 */
	public  class IoTDeviceBean {
		public String id;// 主键id
		public String deviceName; // 设备名称
		public String operatorPhone;// 操作员电话
		public String oilLevel; // 油位
		public String workStatus;// 工作状态
		public String lat; // 纬度
		public String lng;// 经度
		public String brand; // 品牌
		public String dailyWorkTime;
		/**
		 * surplusOil has no field of the same name in IoTDeviceDatails, which keeps tank oil in
		 * fuelTank.
		 */
		public String surplusOil; // 油量
	}
}
