package com.quadanix.mirinix.bean;

import java.io.Serializable;

/**
 * 类描述：物联网智能设备详情 <br>
 */
public class IoTDeviceDatails extends BaseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds a single device record, unlike IoTMapBean, whose items is a list of devices.
	 */
	public DeviceDatails items;

	public static class DeviceDatails implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id; // 设备id
		public String deviceName; // 设备名称
		public String model; // 型号
		public String snId; // snId
		public String address; // 地址
		public String category; // 分类、类型
		public String oilLevel; // 油位
		public String brand; // 品牌
		public String vinNo; // VIN NO.
		/**
		 * lat and lng stay strings here, so parse them before using them as map coordinates.
		 */
		public String lat; // 纬度
		public String lng; // 经度
		public String workTime; // 月工作时间
		public String dailyWorkTime; // 日工作时间
		public String fuelTank; // 油箱内油量
		public String operatorName; // 操作员姓名
		public String operatorPhone; // 操作员电话
		/**
		 * workStatus is a text code, so compare it with "0" or "1" rather than as a number.
		 */
		public String workStatus; // 工作状态0关机1开机
		public String licensePlate; // 车牌
	}
	
}
