package com.fenlanor.plugin.memcachedviewer.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	/**
	 * One shared formatter, used by one thread at a time; output uses the 24-hour clock and the JVM
	 * default time zone.
	 */
	private static SimpleDateFormat time_style = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * @param time
	 * 		the number of milliseconds since January 1, 1970.
	 */
	public static synchronized String format(long time){
		return time_style.format(new Date(time));
	}
}
