/*
 * When a broadcast carries the reason extra "homekey", restarts the activity the application
 * reports as current so that it comes back in front. Other reasons, and a null current activity,
 * do nothing.
 */
package com.misanix.jdattendance.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.misanix.jdattendance.CheckWorkApplication;

/**
 * Home键监听：按下Home键后把当前界面重新带回前台
 */
public class HomeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			Activity current = CheckWorkApplication.getInstance().currentActivity();
			if (current != null) {
				Intent back = new Intent(context, current.getClass());
				// NEW_TASK is needed to start an activity from a receiver's context.
				// REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
				// one.
				back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				context.startActivity(back);
			}
		}
	}
}
