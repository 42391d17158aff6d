/*
 * Public-field holder describing one card: signature, class, names, state and type.
 */
package com.misanix.jdattendance.bean;

public class CheckCardRespond {
	public String cardSignature;
	public int state;
	public Long classId;
	public String className;
	public String userName;
	public String relation;
	public int userType;
}
