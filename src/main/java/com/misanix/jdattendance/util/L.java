/*
 * Forwards to android.util.Log, using a fixed tag when only a message is given.
 */
package com.misanix.jdattendance.util;

import android.util.Log;

/**
 * 日志工具
 */
public class L {

	private static final String TAG = "jdattendance";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
