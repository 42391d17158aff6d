/*
 * Holds a status plus the integer counts sumCount, toCount and askCount.
 */
package com.misanix.jdattendance.bean;

public class SignNumBean {
	public int status;
	public int sumCount;
	public int toCount;
	public int askCount;
}
