/*
 * Installs an APK by writing pm install -r and exit to a su shell's input. It reports success only
 * when that shell exits with 0; -r replaces an already installed package.
 */
package com.misanix.jdattendance.util;

import java.io.DataOutputStream;

/**
 * 静默安装：通过su执行pm install
 */
public class SilentInstall {

	public boolean install(String apkPath) {
		try {
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("pm install -r " + apkPath + "\n");
			os.writeBytes("exit\n");
			os.flush();
			os.close();
			return process.waitFor() == 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
