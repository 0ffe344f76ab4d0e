// Stands in for the Easemob SDK's PerfUtils; not the real SDK.
package com.easemob.util;

public class PerfUtils {
	public static long getTimeSpendSecond(long startTime) {
		return (System.currentTimeMillis() - startTime) / 1000;
	}

	public static double getSpeed(long bytes, long millis) {
		return bytes * 1000.0 / millis;
	}
}
