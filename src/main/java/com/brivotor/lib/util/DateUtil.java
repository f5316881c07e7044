package com.brivotor.lib.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * The date moved on by the given number of minutes.
	 */
	public static Date getMinuteAfter(Date date, int minutes) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar carries over: 10:50 plus 15 minutes gives 11:05; negative minutes move back.
		c.add(Calendar.MINUTE, minutes);
		return c.getTime();
	}
}
