package com.valrato.cc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtil {

	/**
	 * True when value, read with pattern, is earlier than now. A value that does not parse gives
	 * false.
	 */
	public static boolean isLessCurTime(String value, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(value).getTime() < System.currentTimeMillis();
		} catch (ParseException e) {
			return false;
		}
	}

	public static String getTime(long time) {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(time));
	}

	/**
	 * Days since 1970-01-01 in the local time zone; it changes at local midnight.
	 */
	public static long getDayNumber() {
		long now = System.currentTimeMillis();
		return (now + TimeZone.getDefault().getOffset(now)) / 86400000L;
	}

	/**
	 * "刚刚" within a minute, then minutes or hours ago, and the date from a day on.
	 */
	public static String getRecentlyTime(long now, long time) {
		long minutes = (now - time) / 60000L;
		if (minutes < 1)
			return "刚刚";
		if (minutes < 60)
			return minutes + "分钟前";
		if (minutes < 24 * 60)
			return minutes / 60 + "小时前";
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date(time));
	}
}
