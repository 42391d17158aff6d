/*
 * Reacts to a DownloadManager completion whose id matches the one saved under "downloadId": it
 * shows a toast, then on a worker thread installs a fixed APK through SilentInstall, but only when
 * its signatures equal those of the running package.
 */
package com.misanix.jdattendance.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.misanix.jdattendance.util.SPUtils;
import com.misanix.jdattendance.util.SilentInstall;

import java.util.Arrays;

public class DownLoadStatusReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 只处理本程序发起的下载
		if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != SPUtils.get("downloadId", -1L)) {
			return;
		}
		Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
		
		// The path is fixed, not taken from the finished download's record.
		final String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/ddwx_download/ddcheck.apk";
		final PackageManager pm = context.getPackageManager();
		final String packageName = context.getPackageName();
		// Archive parsing and installing run on a new thread, off the main thread that calls
		// onReceive.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 只安装与本程序签名相同的安装包
				PackageInfo apk = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
				try {
					// A null archive info, differing signature arrays or a missing own package
					// each abort without installing.
					if (apk == null || !Arrays.equals(apk.signatures,
							pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures)) {
						return;
					}
				} catch (PackageManager.NameNotFoundException e) {
					return;
				}
				SilentInstall installHelper = new SilentInstall();
				installHelper.install(path);
			}
		}).start();
		
	}
}
