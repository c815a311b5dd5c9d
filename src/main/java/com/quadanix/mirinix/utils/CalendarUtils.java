/*
 * Parses the month into a Calendar, sets the day to 1 or to the month's actual maximum, and
 * formats it back.
 */
package com.quadanix.mirinix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 月份的首末日期：传入 "yyyy-MM"，返回 "yyyy-MM-dd"
 */
public class CalendarUtils {

	/** 该月第一天，如 "2017-02" 得 "2017-02-01" */
	public static String getFirstDay(String month) {
		Calendar c = parseMonth(month);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return format(c);
	}

	/** 该月最后一天，如 "2017-02" 得 "2017-02-28" */
	public static String getLastDay(String month) {
		Calendar c = parseMonth(month);
		// getActualMaximum follows the real month length, so leap years count, e.g. "2016-02"
		// gives "2016-02-29".
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format(c);
	}

	private static Calendar parseMonth(String month) {
		Calendar c = Calendar.getInstance();
		try {
			// The parser is lenient by default, so "2017-13" rolls over to January 2018 instead of
			// failing.
			c.setTime(new SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(month));
		} catch (ParseException e) {
			// Text that does not start with a year and month fails as an unchecked exception.
			throw new IllegalArgumentException("月份格式应为 yyyy-MM: " + month, e);
		}
		return c;
	}

	private static String format(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}
}
