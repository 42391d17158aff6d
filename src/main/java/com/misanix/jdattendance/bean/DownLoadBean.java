/*
 * Holds an app path, version name and code, and integer force and state values.
 */
package com.misanix.jdattendance.bean;

public class DownLoadBean {
	public String appPath;
	public String versionName;
	public String versionCode;
	public int force;
	public int state;
}
