/*
 * Holds a boolean ret plus error and info objects, both of the inner md5, code and message type.
 */
package com.misanix.jdattendance.bean;

/**
 * 文件上传返回对象
 */
public class UploadImageRespond {
	public boolean ret;
	public Info error;

	public Info info;
	
	public class Info{
		public String md5;
		public int code;
		public String message;
	}

}
