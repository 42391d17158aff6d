/*
 * Reads and writes one private SharedPreferences file through static helpers. get picks the typed
 * getter from the runtime type of the default value, and set picks the typed putter from the
 * value's type. Any other value is written as a string.
 */
package com.misanix.jdattendance.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.misanix.jdattendance.CheckWorkApplication;

/**
 * 本地保存的数据：一个SharedPreferences，取值的类型由默认值决定
 */
public class SPUtils {

	private static final String FILE_NAME = "check_work";

	/**
	 * Looked up from the application context on every call, so the helpers do not depend on any
	 * activity.
	 */
	private static SharedPreferences sp() {
		return CheckWorkApplication.getApplicContext().getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(String key, T defaultValue) {
		SharedPreferences sp = sp();
		Object value = defaultValue;
		if (defaultValue instanceof String) {
			value = sp.getString(key, (String) defaultValue);
		} else if (defaultValue instanceof Integer) {
			value = sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			value = sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Long) {
			value = sp.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Float) {
			value = sp.getFloat(key, (Float) defaultValue);
		}
		// A null default, or one of another type, skips every branch and is returned unchanged;
		// for example, get("lineState", 0) goes to getInt.
		return (T) value;
	}

	public static void set(String key, Object value) {
		SharedPreferences.Editor editor = sp().edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// null 时删除该项
			editor.putString(key, value == null ? null : value.toString());
		}
		// commit writes synchronously, so a get right after set sees the new value.
		editor.commit();
	}

	public static void clearSP() {
		sp().edit().clear().commit();
	}
}
