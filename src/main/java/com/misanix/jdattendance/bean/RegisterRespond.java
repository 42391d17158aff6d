/*
 * Holds school name, district, address, image server URL and an integer state.
 */
package com.misanix.jdattendance.bean;

/**
 * 设备注册返回对象
 */
public class RegisterRespond {
	public String schoolName;
	public String district;
	public String address;
	public String imageServerUrl;

	public int state;
}
