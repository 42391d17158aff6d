/*
 * Shows a message dialog whose single confirm button has no listener, so pressing it only closes
 * the dialog.
 */
package com.misanix.jdattendance.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示对话框
 */
public class DialogUtil {

	public static void Alert(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
