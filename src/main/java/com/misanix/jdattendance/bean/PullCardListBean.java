/*
 * Holds an integer state and the pulled card list; MyCardUserUtil.persistentCardUser writes each
 * entry into the carduser table, storing relation in the STUDENTNAME column, and onlyId is not
 * stored there.
 */
package com.misanix.jdattendance.bean;

import java.util.ArrayList;

/**
 * 拉取打卡列表请求返回对象
 */
public class PullCardListBean {
	public ArrayList<AttendanceCard> cardUsers;
	public int state;
	
	public class AttendanceCard {
		// 打卡唯一识别码
		public String cardSignature;
		// 班级ID：若该班级已被移除则传0
		public Long classId;
		// 班级名称：若该班级已被移除则原班级名称前加[x]
		public String className;
		// 家长姓名：此属性可能为空
		public String userName;
		// 角色
		public String relation;
		// 卡权限，0为家长，1为老师，家长卡权限不高于老师卡，若为家长卡，此处为该卡因班级变动被回收
		public int userType;
		// 每次操作后唯一的id值
		public Long onlyId;
	}

}
