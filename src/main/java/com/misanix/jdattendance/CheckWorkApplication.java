/*
 * Sets up the process when the app starts. It stores itself and the application context in static
 * fields, tags Bugly crash reports with values read through SPUtils, and starts HeartBeatService.
 * It also keeps a stack of live activities, filled by pushActivity and emptied by popActivity, so
 * exitApp can finish every tracked screen before ending the process. The login response is held in
 * a static field for other classes to read and write.
 */
package com.misanix.jdattendance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.misanix.jdattendance.bean.LoginRespond;
import com.misanix.jdattendance.service.HeartBeatService;
import com.misanix.jdattendance.util.L;
import com.misanix.jdattendance.util.SPUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Date;
import java.util.Stack;

public class CheckWorkApplication extends Application {
	private static Context applicContext;

	private static CheckWorkApplication instance;

	private static LoginRespond loginRes;

	public static Time t = new Time();

	// 堆栈管理-----------------

	private static Stack<Activity> activityStack;

	// 堆栈外部访问-----
	public static synchronized CheckWorkApplication getInstance() {
		return instance;
	}

	// 应用级函数
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so getInstance returns this object to activities that push
		// themselves onto the stack.
		instance = this;
		setApplicContext(getApplicationContext());

		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID",
				false);
		// Each tag reads its value through SPUtils and falls back to the given default when the
		// key has never been stored.
		CrashReport.putUserData(getApplicationContext(), "userName",
				SPUtils.get("schoolName", "defalt"));
		CrashReport.setUserId(getApplicationContext(),
				SPUtils.get("schoolName", "defalt"));
		CrashReport.putUserData(getApplicationContext(), "kindergarteName",
				SPUtils.get("kindergartenName", "幼儿园"));
		CrashReport.putUserData(getApplicationContext(), "imei",
				SPUtils.get("imei", "001"));
		CrashReport.putUserData(getApplicationContext(), "adress",
				SPUtils.get("kindergartenLocation", "adress"));

		init();
		L.i("xxx", "CheckWorkApplication oncreate:" + new Date().toString());
		// 启动心跳服务
		startService(new Intent(this, HeartBeatService.class));
	}

	public void init() {

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	// 结束所有APP的Activity，销毁进程
	public void exitApp() {
		L.e("xxx", "application exitService");
		popAllActivity();
		System.exit(0);
	}

	/**
	 * 强制绕过系统，完全的退出应用
	 */
	public void finishActivity() {
		popAllActivity();
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// 弹出指定activity，不在堆栈则直接结束
	public void popActivity(Activity act) {
		if (act != null) {
			act.finish();
			activityStack.remove(act);
		}
	}

	// 放入一个activity
	public void pushActivity(Activity act) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(act);
	}

	// 获取最后一个activity
	public Activity currentActivity() {
		// Returns the most recently pushed activity, or null when no activity is tracked.
		Activity act = null;
		if (!activityStack.empty())
			act = activityStack.lastElement();
		return act;
	}

	// 弹出所有的activity
	public void popAllActivity() {
		// Ends because popActivity removes the top element on each pass, and currentActivity
		// returns null once the stack is empty.
		while (true) {
			Activity act = currentActivity();
			if (act == null) {
				break;
			}
			popActivity(act);
		}
	}

	public static Context getApplicContext() {
		return applicContext;
	}

	public static void setApplicContext(Context applicContext) {
		CheckWorkApplication.applicContext = applicContext;
	}

	public static LoginRespond getLoginRes() {
		return loginRes;
	}

	public static void setLoginRes(LoginRespond loginRes) {
		CheckWorkApplication.loginRes = loginRes;
	}

}
