/*
 * A Handler bound to the main looper, so posted work runs on the UI thread whichever thread
 * creates it.
 */
package com.misanix.jdattendance.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 界面用的主线程Handler
 */
public class MyHandler extends Handler {

	public MyHandler(Activity activity) {
		super(Looper.getMainLooper());
	}
}
