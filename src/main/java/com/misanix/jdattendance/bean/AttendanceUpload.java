package com.misanix.jdattendance.bean;

/**
 * Payload for one attendance upload; signTime is a boxed Long, so it may be null when unset.
 */
public class AttendanceUpload {
	//打卡唯一id
	public long onlyId;
	//卡绑定唯一识别码
	public String cardSignature;
	//打卡时间
	public Long signTime;
	//打卡照片地址
	public String photoPath;

	
}
