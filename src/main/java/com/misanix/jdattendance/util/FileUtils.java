/*
 * Provides a recursive delete, and a debug log that appends each line to a per-day file under a
 * fixed directory.
 */
package com.misanix.jdattendance.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件操作与调试日志
 */
public class FileUtils {

	private static final String LOG_DIR = "/mnt/sdcard/DDcheck-log/";

	/** 递归删除目录及其内容 */
	public static void deleteDir(String path) {
		deleteFile(new File(path));
	}

	/**
	 * Deletes children before the directory itself, since File.delete fails on a non-empty
	 * directory. listFiles gives null for a plain file, which ends the recursion; failed deletes
	 * are ignored.
	 */
	private static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/** 追加一行带时间的日志，写入失败时忽略 */
	public static void test_log(String msg) {
		Date now = new Date();
		File dir = new File(LOG_DIR);
		dir.mkdirs();
		// The file name and the line's time come from the same now, so a line never lands in
		// another day's file.
		String name = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log";
		try (FileWriter writer = new FileWriter(new File(dir, name), true)) {
			writer.write(new SimpleDateFormat("HH:mm:ss", Locale.US).format(now) + " " + msg + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
