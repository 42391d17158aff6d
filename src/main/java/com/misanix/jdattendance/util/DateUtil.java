/*
 * Builds Date values from calendar fields with GregorianCalendar, logging each call through L,
 * shifts dates by whole days, and keeps shared formatters that showDate uses to log one instant in
 * several forms.
 */
package com.misanix.jdattendance.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

	/**
	 * SimpleDateFormat holds mutable state, so these shared instances must not be used by several
	 * threads at once.
	 */
	public static SimpleDateFormat DB_DateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat yMd_sdf = new SimpleDateFormat("yyyy年MM月dd日");

	public static SimpleDateFormat Hms_sdf = new SimpleDateFormat("HH:mm:ss");

	public static SimpleDateFormat E_sdf = new SimpleDateFormat("EE");

	/**
	 * M is zero-based as in GregorianCalendar: 0 is January, 11 December; the time of day is
	 * midnight.
	 */
	public static Date getDate(int y, int M, int d) {

		GregorianCalendar no = new GregorianCalendar(y, M, d);
		L.i("new GregorianCalendar(" + y + "," + M + "," + d + ")");
		return no.getTime();
	}

	public static Date getDate(int y, int M, int d, int h, int m) {

		GregorianCalendar no = new GregorianCalendar(y, M, d, h, m);
		L.i("new GregorianCalendar(" + y + "," + M + "," + d + "," + h + ","
				+ m + ")");
		return no.getTime();
	}

	public static Date getDate(int y, int M, int d, int h, int m, int s) {

		GregorianCalendar no = new GregorianCalendar(y, M, d, h, m, s);
		L.i("new GregorianCalendar(" + y + "," + M + "," + d + "," + h + ","
				+ m + "," + s + ")");
		return no.getTime();
	}

	/**
	 * A negative add moves back; overflow rolls into the next month, e.g. adding 1 to day 31 of a
	 * 31-day month gives day 1 of the next.
	 */
	public static Date getDate(Date current_date, int add) {

		Calendar ca = Calendar.getInstance();// 得到当前Calendar对象
		ca.setTime(current_date);
		ca.add(Calendar.DAY_OF_MONTH, add);
		Date relativeDate = ca.getTime();

		return relativeDate;

	}

	public static void showDate(Date d) {
		L.i(DateUtil.DB_DateFormat.format(d));

		L.i(DateUtil.yMd_sdf.format(d));

		L.i(DateUtil.Hms_sdf.format(d));

		L.i(DateUtil.E_sdf.format(d));

		L.i(d.toGMTString());

		L.i(d.toLocaleString());

		L.i(d.toString());
	}

}
