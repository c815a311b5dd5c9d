package com.mirinix.account.utils;

import java.math.BigDecimal;

/**
 * @Description 字符串格式化工具类
 */
public class StringUtils {

	/**
	 * @param data
	 * @return 四舍五入小数点后两位的字符串
	 */
	public static String change(String data) {
		// 精确2位小数
		String strData = "";
		BigDecimal bigDecimal;
		// data must be a decimal numeral, or NumberFormatException is thrown.
		bigDecimal = new BigDecimal(data);
		strData = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		String result = "";
		// With five or more integer digits after scaling, only the integer part goes to doChange.
		// For example, "12345.678" gives "12345" and then "￥1.23万".
		if (strData.replace("-", "").length() > 7) {
			if (strData.contains(".")) {
				result = doChange(strData.split("[.]")[0]);
			} else {
				result = doChange(strData);
			}
		} else {
			BigDecimal b = new BigDecimal(data);
			String f = b.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			result = "￥" + f + "元";
		}
		return result;
	}

	/**
	 * @param data
	 * @return 长度在万和亿内的金额字符串
	 */
	public static String doChange(String data) {
		String strResult = "";
		if (data.length() < 5) { // 小于一万的,返回含有￥和元的字符串
			BigDecimal b = new BigDecimal(data);
			String f = b.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			strResult = "￥" + f + "元";
		} else if (data.length() >= 5 && data.length() < 9) {// 介于万到亿之间,加上万
			double result = Double.valueOf(data) / 10000;
			// new BigDecimal(double) keeps the exact binary value, and that value is then rounded
			// half up.
			BigDecimal b = new BigDecimal(result);
			String f = b.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			strResult = "￥" + f + "万";
		} else if (data.length() >= 9) {// 超过一亿
			// For example, "123456789" gives "￥1.23亿".
			double result = Double.valueOf(data) / 100000000;
			BigDecimal b = new BigDecimal(result);
			String f = b.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			strResult = "￥" + f + "亿";
		}
		return strResult;
	}
}
