/*
 * Preference keys read and written through SPUtils; HeartBeatService caches the device ID under
 * imei and the StateCode.ONLINE/OFFLINE flag under lineState.
 */
package com.misanix.jdattendance.location;

public class SPKey {

	public static final String imei = "imei";
	/**
	 * Stored values differ from some field names, e.g. passWord is saved as "password", so match
	 * on the value.
	 */
	public static final String passWord = "password";
	public static final String kindergartename = "kindergartenName";
	public static final String kindergartenlocation = "kindergartenLocation";

	public static final String time_kindergarten = "time_kindergarten";
	
	
	public static final String machineName = "machineName";
	public static final String machineSignature = "machineSignature";

	
	public static final String imageServerUrl = "imageServerUrl";
	public static final String sessionId = "sessionId";
	public static final String schoolName = "schoolName";

	public static final String lineState = "lineState";
	

}
