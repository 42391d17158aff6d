/*
 * Converts between JSON and objects with one shared Gson instance; only parse errors become null,
 * and other runtime exceptions pass through.
 */
package com.misanix.jdattendance.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * json与bean互转
 */
public class VOUtils {

	private static final Gson gson = new Gson();

	/** 不是该类型的json时返回null */
	public static <T> T convertString2VO(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}

	public static String convertVO2String(Object vo) {
		return gson.toJson(vo);
	}
}
