/*
 * Collects every server endpoint as a compile-time constant built from BASE_PATH, so moving the
 * server means editing one string. Paths mix /attendance-style routes with .action routes.
 */
package com.misanix.jdattendance.location;

public class HttpURL {

	public static final String BASE_PATH = "http://attendance-server.example:38082";

	/**
	 * LOGIN posts to machineOnline, which HeartBeatService.go_online uses to bring the machine
	 * back online; REGISTER is the one mapped to machineLogin.
	 */
	public static final String LOGIN = BASE_PATH + "/attendance/machineOnline";

	public static final String LOGOUT = BASE_PATH + "/attendance/machineLogout";
	
	public static final String REGISTER = BASE_PATH + "/attendance/machineLogin";
	/**
	 * Posted with no parameters by HeartBeatService every 60 seconds.
	 */
	public static final String HEARTBEAT = BASE_PATH + "/attendance/heartbeat";

	/** 幼儿园通知 公告表 */
	public static final String SCHOOL_NOTICE =   BASE_PATH + "/notice_getSchoolNotice.action"; 

	/** 幼儿园照片 **/
	public static final String CLASSPHOTO = BASE_PATH + "/photoAlbum_findByUserName.action";

		/** 考勤数    签到   签出 数据统计   图表 **/
		public static final String SIGN_STATISTICAL = BASE_PATH + "/attendance_findByStudentCount.action";

	/** 机顶盒广告 **/
	public static final String AD_BANNER = BASE_PATH + "/attendance_getBanners.action";
	
	public static final String SUBMITRECORD = BASE_PATH + "/attendanceCard/uploads";
	
	public static final String CHECKCARD = BASE_PATH + "/attendanceCard/check";
	
	public static final String PULL_CARDLIST = BASE_PATH + "/attendanceCard/getCardUserList";
	
	
	/** 关于我们 **/
	public static final String ABOUT_US = BASE_PATH + "/notice_aboutus.action";

	public static final String SUBMIT_ATTENDANCE_MESSAGE = BASE_PATH + "/machineInfo/uploadMachineInfo";
	
	public static final String CHECK_UPDATE = BASE_PATH + "/app/upgradeByNameAndType";
	
}
