/*
 * Converts between second-based timestamps and formatted text with SimpleDateFormat in the device
 * time zone, returning "" for bad input instead of throwing.
 */
package com.quadanix.mirinix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间字符串与时间戳（秒）互转
 */
public class DateUtil {

	/**
	 * 秒级时间戳转成 format 格式的时间，时间戳为空或不是数字时返回 ""
	 */
	public static String timeStamp2Date(String seconds, String format) {
		if (seconds == null || seconds.isEmpty()) {
			return "";
		}
		try {
			// Date takes milliseconds, so seconds are multiplied by 1000, e.g. "60" formats one
			// minute after the epoch.
			return new SimpleDateFormat(format, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * 按 format 解析时间，返回秒级时间戳，解析不了时返回 ""
	 */
	public static String date2TimeStamp(String date, String format) {
		try {
			// Integer division drops the milliseconds, so 1500 ms becomes "1".
			return String.valueOf(new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}
}
