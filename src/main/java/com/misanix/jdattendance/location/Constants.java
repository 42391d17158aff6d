package com.misanix.jdattendance.location;

import android.content.Context;

import eldario.SerialPort;

import java.io.File;

public class Constants {

	public static final String DB_NAME = "attendance_db";

	public static final String ENCODING = "UTF-8";
	public static final String SpeechConstant_APPID = "=YOUR_SPEECH_APP_ID";

	public static SerialPort mSerialPort = null;

	public static void getSerialport(Context context) {
		try {
			mSerialPort = new SerialPort(new File("/dev/ttysWK0"), 9600, 0,
					context);
		} catch (SecurityException e) {
			e.printStackTrace();
		}

	}

}
