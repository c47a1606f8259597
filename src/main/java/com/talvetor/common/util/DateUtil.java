package com.talvetor.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示: dates as year-month-day and their day of the week in Chinese.
 */
public final class DateUtil {

	/**
	 * Ordered from Sunday, because Calendar.DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY).
	 */
	private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六"};

	private DateUtil() {
	}

	/**
	 * The date as "yyyy-MM-dd", e.g. 2 March 2024 as "2024-03-02"; "" for null.
	 */
	public static String formatDate(Date date) {
		if (date == null) {
			return "";
		}
		// A new format on each call, because a SimpleDateFormat must not be shared between
		// threads.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * The day of the week of the date, "星期一" to "星期日"; "" for null.
	 */
	public static String getWeekDay(Date date) {
		if (date == null) {
			return "";
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Saturday is 7, and 7 - 1 = 6 gives "星期六".
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
	}
}
