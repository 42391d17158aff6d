package com.misanix.jdattendance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.misanix.jdattendance.util.SilentInstall;

public class DownLoadStatusReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
		
		String SdPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/ddwx_download/ddcheck.apk";
		final String path = SdPath;
		new Thread(new Runnable() {

			@Override
			public void run() {
				SilentInstall installHelper = new SilentInstall();
				installHelper.install(path);
			}
		}).start();
		
	}
}
