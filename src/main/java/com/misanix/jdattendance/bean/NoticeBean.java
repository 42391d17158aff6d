/*
 * Holds a status, a notice count and a list of inner notice records with ids and text fields.
 */
package com.misanix.jdattendance.bean;

import java.util.List;

public class NoticeBean {
	public int status;
	public int noticeCount;
	public List<SchoolNotice> notices;
	
	public class SchoolNotice {
		public int noticeId;
		public int schoolId;
		public String type;
		public String noticeTitle;
		public String noticeDatetime;
		public String content;
		public String remark;
	}
}
