/*
 * Two stateless helpers: a comma split and the display height from the resources' metrics.
 */
package com.quadanix.mirinix.utils;

import android.content.Context;

/**
 * 字符串拆分与屏幕尺寸
 */
public class Util {

	/** 按逗号拆分，如订单状态 "下单,接单,配送" */
	public static String[] convertStrToArray(String str) {
		// String.split drops trailing empty items, so "a,b," gives two elements.
		return str.split(",");
	}

	/** 屏幕高度（像素） */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
