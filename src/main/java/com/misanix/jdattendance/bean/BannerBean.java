/*
 * Plain holder pairing an integer status with a picture string.
 */
package com.misanix.jdattendance.bean;

public class BannerBean {
	public int status;
	public String picture;
}
