/*
 * Reports free RAM, free space on the data partition and the device model. Byte counts are
 * formatted with Formatter into short human-readable strings for the held context's locale.
 */
package com.misanix.jdattendance.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * 设备存储与型号信息
 */
public class GetExternalSpace {

	private Context mContext;

	public GetExternalSpace(Context context) {
		mContext = context;
	}

	/** 可用内存 */
	public String getAvailMemory() {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return Formatter.formatFileSize(mContext, mi.availMem);
	}

	/** 机身存储可用空间 */
	public String getRomAvailableSize() {
		// StatFs on the data directory measures internal storage, not the external card.
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return Formatter.formatFileSize(mContext, stat.getAvailableBytes());
	}

	public String getSystemModel() {
		return Build.MODEL;
	}
}
