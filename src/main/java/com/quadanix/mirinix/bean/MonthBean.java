/*
 * Wraps a response whose items is a plain list of month strings.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

public class MonthBean extends BaseBean {

	/**
	 * month 封装的类
	 */

	public List<String> items;
}
