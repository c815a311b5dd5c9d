/*
 * Data for monthly work hours: ItemsBean holds the month list, the x and y value lists and one row
 * per device, all read through plain getters, while the root object adds only items to what
 * BaseBean carries.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

/**
 * 月工时：月份列表、曲线的 x/y 和每台设备的工时
 */
public class MonthWorkBean extends BaseBean {

	public ItemsBean items;

	public ItemsBean getItems() {
		return items;
	}

	public static class ItemsBean {
		public List<String> monthList;
		public List<String> x;
		public List<String> y;
		public List<ReqportDeviceDataBean> reqportDeviceData;

		public List<String> getMonthList() {
			return monthList;
		}

		public List<String> getX() {
			return x;
		}

		public List<String> getY() {
			return y;
		}

		public List<ReqportDeviceDataBean> getReqportDeviceData() {
			return reqportDeviceData;
		}

		/**
		 * Adds getters only; deviceName and total are inherited from the top-level
		 * ReqportDeviceDataBean, which this nested class of the same simple name shadows inside
		 * ItemsBean.
		 */
		public static class ReqportDeviceDataBean extends com.quadanix.mirinix.bean.ReqportDeviceDataBean {

			public String getDeviceName() {
				return deviceName;
			}

			public String getTotal() {
				return total;
			}
		}
	}
}
