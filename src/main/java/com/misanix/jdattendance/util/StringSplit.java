/*
 * Splits on commas; String.split drops trailing empty items, so "a,b," gives two.
 */
package com.misanix.jdattendance.util;

/**
 * 将逗号分隔的图片地址拆成数组
 */
public class StringSplit {

	public static String[] StringSplit(String str) {
		return str.split(",");
	}
}
