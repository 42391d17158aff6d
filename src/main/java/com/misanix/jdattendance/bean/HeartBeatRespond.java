/*
 * Carries a long time value and an integer state, nothing else.
 */
package com.misanix.jdattendance.bean;

public class HeartBeatRespond {
	public long time;
	public int state;
}
