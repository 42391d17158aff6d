/*
 * Connectivity checks through the application context's ConnectivityManager and WifiManager.
 * isNETConnected ORs the Wi-Fi, mobile and Ethernet checks, each of which reports false when the
 * device has no network of that type; getDHCP and getWifiInfo read Wi-Fi details.
 */
package com.misanix.jdattendance.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.misanix.jdattendance.CheckWorkApplication;

public class NetUtil {

	/**
	 * 是否连接网络
	 */
	public static boolean isNETConnected() {
		// Short-circuits at the first connected type, in order Wi-Fi, mobile, Ethernet;
		// HeartBeatService calls this before every request.
		return isWIFIConnectivity() || isMobleConnectivity()
				|| isEthernetConnectivity();
	}

	/**
	 * 判断WIFI是否连接
	 */
	public static boolean isWIFIConnectivity() {

		ConnectivityManager cm = (ConnectivityManager) CheckWorkApplication
				.getApplicContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkINfo = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo yields null when the device lacks this network type, which counts as not
		// connected.
		if (networkINfo != null) {
			return networkINfo.isConnected();
		}
		return false;
	}

	/**
	 * 判断网线是否连通
	 */
	public static boolean isEthernetConnectivity() {
		ConnectivityManager cm = (ConnectivityManager) CheckWorkApplication
				.getApplicContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkINfo = cm
				.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
		if (networkINfo != null) {
			return networkINfo.isConnected();
		}
		return false;
	}

	/**
	 * 判断手机网络是否可用
	 */
	public static boolean isMobleConnectivity() {

		ConnectivityManager cm = (ConnectivityManager) CheckWorkApplication
				.getApplicContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkINfo = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (networkINfo != null) {
			return networkINfo.isConnected();
		}
		return false;
	}

	public static DhcpInfo getDHCP() {
		DhcpInfo DHCP = null;
		WifiManager wManagerForCheck = (WifiManager) CheckWorkApplication
				.getApplicContext().getSystemService(Context.WIFI_SERVICE);
		// Returns null whenever Wi-Fi is disabled, so callers must check for it.
		if (wManagerForCheck.isWifiEnabled()) {
			DHCP = wManagerForCheck.getDhcpInfo();
		}
		return DHCP;
	}

	/**
	 * 获取WiFi信息
	 */
	public static String getWifiInfo() {

		// Kept only when getConnectionInfo returns null; otherwise the SSID, which Android wraps
		// in double quotes when it decodes as UTF-8.
		String wifiInfo = "无连接";

		WifiManager wifiMgr = (WifiManager) CheckWorkApplication
				.getApplicContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiMgr.getConnectionInfo();
		if (info != null) {
			wifiInfo = info.getSSID();
		}

		return wifiInfo;
	}
}
