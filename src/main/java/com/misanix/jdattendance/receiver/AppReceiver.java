/*
 * Launches SplashActivity whenever any broadcast it is registered for arrives.
 */
package com.misanix.jdattendance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.misanix.jdattendance.activity.SplashActivity;

public class AppReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent startapp = new Intent(context, SplashActivity.class);
		// A receiver's context is not an Activity, so starting an activity from it needs a new
		// task.
		startapp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(startapp);
	}
}
