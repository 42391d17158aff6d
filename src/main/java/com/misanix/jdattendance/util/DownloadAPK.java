/*
 * Reads the installed package's version code and version name, and queues a new APK download with
 * DownloadManager. The download id is kept in preferences so the completion receiver can tell this
 * download from others.
 */
package com.misanix.jdattendance.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 版本信息与新版安装包下载；下载完成后由DownLoadStatusReceiver安装
 */
public class DownloadAPK {

	/** 当前软件版本号(versionCode) */
	public static int getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package gives 0 here and an empty string in getVersionNameInfo.
			return 0;
		}
	}

	public static String getVersionNameInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static void downLoadApk(Context context, String url) {
		DownloadManager manager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// Every download goes to the same fixed file on external storage. enqueue returns a long,
		// so SPUtils stores the id with putLong, and it must be read back with a Long default.
		request.setDestinationUri(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "ddwx_download/ddcheck.apk")));
		// 记下下载id，下载完成时只安装这一个
		SPUtils.set("downloadId", manager.enqueue(request));
	}
}
