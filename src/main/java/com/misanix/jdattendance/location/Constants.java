/*
 * Holds app-wide constants, a single static SerialPort handle that either opener method replaces,
 * and a byte-to-hex helper.
 */
package com.misanix.jdattendance.location;

import android.content.Context;

import com.misanix.jdattendance.CheckWorkApplication;

import eldario.SerialPort;

import java.io.File;

public class Constants {

	public static final String DB_NAME = "attendance_db";

	public static final String ENCODING = "UTF-8";
	public static final String SpeechConstant_APPID = "=YOUR_SPEECH_APP_ID";

	public static SerialPort mSerialPort = null;

	/**
	 * Opens /dev/ttysWK0 with the caller's context; only SecurityException is caught, and on it
	 * mSerialPort keeps its earlier value.
	 */
	public static void getSerialport(Context context) {
		try {
			mSerialPort = new SerialPort(new File("/dev/ttysWK0"), 9600, 0,
					context);
		} catch (SecurityException e) {
			e.printStackTrace();
		}

	}

	// 读卡器串口 /dev/ttyS2，打开失败时保持原来的串口
	public static void getSerialPort_s2() {
		try {
			mSerialPort = new SerialPort(new File("/dev/ttyS2"), 9600, 0,
					CheckWorkApplication.getApplicContext());
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for null or empty input; otherwise two lowercase hex digits per byte, e.g. {10,
	 * -1} gives "0aff".
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder sb = new StringBuilder();
		if (src == null || src.length <= 0) {
			return null;
		}
		for (byte b : src) {
			// Masking with 0xFF stops negative bytes from sign-extending to eight hex digits.
			String hv = Integer.toHexString(b & 0xFF);
			if (hv.length() < 2) {
				sb.append(0);
			}
			sb.append(hv);
		}
		return sb.toString();
	}

}
