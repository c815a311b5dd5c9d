/*
 * Holds chart data from the server in items, as two string lists x and y with a getter for each.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

/**
 * 历史油位曲线：x 为时间，y 为对应的油位
 */
public class ChartBean extends BaseBean {

	public Items items;

	public static class Items {
		public List<String> x;
		public List<String> y;

		public List<String> getX() {
			return x;
		}

		public List<String> getY() {
			return y;
		}
	}
}
