/*
 * Groups a status, school name and address, a Long datetime, an image server URL, and three lists
 * of inner records: classes, cards and templates. Because these inner classes are non-static,
 * building one directly requires an enclosing LoginRespond instance.
 */
package com.misanix.jdattendance.bean;

import java.util.ArrayList;

/**
 * 设备注册返回对象
 */
public class LoginRespond {
	public int status;
	public String schoolName;
	public String addressInfo;
	public ArrayList<AttendanceClass> classAllList;
	public Long datetime;
	public String imageServerUrl;
	public ArrayList<AttendanceCard> cardList;
	public ArrayList<AttendanceTemplate> templateList;

	public class AttendanceClass {
		public Long classId;
		public String className;
		public String classPersonNum;
	}

	public class AttendanceCard {
		public Long onlyId;
		public Long classId;
		public String className;
		public String cardSignature;
		public String String;
		public String studentName;
		public String userName;
		public String userType;
	}

	public class AttendanceTemplate {
		public Long templateId;
		public String activeTime;
		public String timeStart;
		public String timeEnd;
		public String userType;
		public String dayType;
		public String type;
	}
}
