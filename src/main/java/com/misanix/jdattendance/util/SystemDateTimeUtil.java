/*
 * Sets the device clock by writing a date -s command and exit to a su shell, then waits for the
 * shell to end.
 */
package com.misanix.jdattendance.util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 设置系统时间：通过su执行Android toolbox的 date -s yyyyMMdd.HHmmss
 */
public class SystemDateTimeUtil {

	public static void setDateTime(int year, int month, int day, int hour,
			int minute) throws IOException, InterruptedException {
		// Fields are printed as given, so month must be the calendar month 1 to 12; seconds are
		// always 00.
		String datetime = String.format(Locale.US, "%04d%02d%02d.%02d%02d00",
				year, month, day, hour, minute);
		Process process = Runtime.getRuntime().exec("su");
		DataOutputStream os = new DataOutputStream(process.getOutputStream());
		os.writeBytes("date -s " + datetime + "\n");
		os.writeBytes("exit\n");
		os.flush();
		os.close();
		process.waitFor();
	}
}
