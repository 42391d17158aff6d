/*
 * A lazily created singleton that scans network interfaces for the first one holding both a
 * non-loopback IPv4 address and a hardware address. It formats that hardware address as
 * colon-separated lowercase hex.
 */
package com.misanix.jdattendance.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息：本机IP所在网卡的mac地址
 */
public class SystemUtils {

	private static SystemUtils instance;

	public static synchronized SystemUtils getIntance() {
		if (instance == null) {
			instance = new SystemUtils();
		}
		return instance;
	}

	/** 持有非回环IPv4地址的网卡的mac地址(xx:xx:…)，没有时返回null */
	public String getLocalMacAddressFromIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						byte[] mac = ni.getHardwareAddress();
						// An interface with a usable address but no hardware address is passed
						// over, and the scan goes on.
						if (mac == null || mac.length == 0) {
							continue;
						}
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < mac.length; i++) {
							// For example, bytes 0x0a and 0xff give "0a:ff"; no colon precedes the
							// first byte.
							sb.append(i == 0 ? "" : ":").append(String.format("%02x", mac[i] & 0xff));
						}
						return sb.toString();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
