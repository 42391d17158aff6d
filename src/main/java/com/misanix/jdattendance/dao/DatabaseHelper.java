/*
 * Opens the attendance_db SQLite database at version 3 and, when it is first created, builds the
 * carduser and records tables that MyCardUserUtil and MyRecords read and write.
 */
package com.misanix.jdattendance.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	//版本
	private final static int version = 3;
	//数据库名
	private final static String DB_NAME = "attendance_db";

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No unique constraint on CARDSIGNATURE, so one card can occupy several rows.
		String sql_card = "create table carduser(" + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "CARDSIGNATURE TEXT, " + "USERTYPE TEXT, " + "USERNAME TEXT, " + "STUDENTNAME TEXT, "
				+ "CLASSID TEXT, " + "CLASSNAME INTEGER " + ");";
		String sql_record = "create table records(" + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "CARDSIGNATURE TEXT, " + "DATE TEXT, " + "LOCALPHOTO TEXT, " + "CLOULDPHOTO TEXT, "
				+ "FLAG TEXT " + ");";
			
		db.execSQL(sql_card);
		db.execSQL(sql_record);
	}

	/**
	 * Empty, so raising the version leaves existing tables untouched.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
