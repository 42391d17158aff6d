/*
 * Stores rows in the records table, each with a card signature, date string, local photo path,
 * cloud photo value and flag. query_table_md5_null lists rows whose CLOULDPHOTO is null,
 * update_table_cloudPhoto fills that column by row ID, and query_table_flag lists rows with FLAG 0
 * and CLOULDPHOTO set; update_table_flag and delete_table act on one row by ID. Each method builds
 * a fresh DatabaseHelper from the stored Context and opens the database within the call.
 */
package com.misanix.jdattendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.misanix.jdattendance.bean.CardUser;
import com.misanix.jdattendance.bean.Records;

import java.util.ArrayList;
import java.util.List;

public class MyRecords {
	/**
	 * Static, so all instances share it; each list query assigns a new list and returns it.
	 */
	private static ArrayList<Records> list;
	private static ArrayList<String> list_time;
	private Context mContext;


	public MyRecords(Context context) {
		mContext = context;
	}

	/**
	 * Only cardUser's signature is used; a null md5Path leaves the row in query_table_md5_null
	 * results, while a set md5Path with flag 0 makes it appear in query_table_flag right away.
	 */
	public void insert_table(CardUser cardUser, String filename, String dForCheck, String md5Path, Long flag) {
		DatabaseHelper  database = new DatabaseHelper(mContext);
		SQLiteDatabase db = database.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("CARDSIGNATURE", cardUser.getCardSignature());
		cv.put("DATE", dForCheck);
		cv.put("LOCALPHOTO", filename);
		cv.put("CLOULDPHOTO", md5Path);
		cv.put("FLAG", flag);
		db.insert("records", null, cv);
		db.close();
	}

	/**
	 * id is the row ID as text; an ID with no row deletes nothing.
	 */
	public void delete_table(String id) {
		DatabaseHelper  database = new DatabaseHelper(mContext);
		SQLiteDatabase db = database.getWritableDatabase();
		db.delete("records", "ID=?", new String[] { id });
		db.close();
	}

	/**
	 * onlyId is matched against the records ID column; an unknown ID updates no row.
	 */
	public void update_table_cloudPhoto(String onlyId ,String cloudPhoto ) {
		DatabaseHelper  database = new DatabaseHelper(mContext);
		SQLiteDatabase db = database.getWritableDatabase();
		ContentValues values = new ContentValues();
		String whereClause = "ID=?";
		String[] whereArgs = { onlyId  };
		values.put("CLOULDPHOTO", cloudPhoto);
		db.update("records", values, whereClause, whereArgs);
		db.close();
	}

	/**
	 * Any flag other than 0 drops the row out of query_table_flag results.
	 */
	public void update_table_flag(String onlyId ,Long flag ) {
		DatabaseHelper  database = new DatabaseHelper(mContext);
		SQLiteDatabase db = database.getWritableDatabase();
		ContentValues values = new ContentValues();
		String whereClause = "ID=?";
		String[] whereArgs = { onlyId  };
		values.put("FLAG", flag);
		db.update("records", values, whereClause, whereArgs);
		db.close();
	}

	/**
	 * Returns an empty Records with id 0 when no row matches, the matching row otherwise (ID is
	 * the primary key, so at most one), and null if anything in the try block throws.
	 */
	public Records  query_table(String onlyId) {
		DatabaseHelper  database = new DatabaseHelper(mContext);
		Records records = new Records() ;
		SQLiteDatabase db = database.getReadableDatabase();
		try {

			Cursor cursor = db.rawQuery("select *  from records where ID =? ",new String[]{onlyId});
			if(cursor.getCount()!=0){
				while (cursor.moveToNext()) {

					int mid = cursor.getInt(cursor.getColumnIndex("ID"));
					String cardSignature = cursor.getString(cursor.getColumnIndex("CARDSIGNATURE"));
					String date = cursor.getString(cursor.getColumnIndex("DATE"));
					String localPhoto = cursor.getString(cursor.getColumnIndex("LOCALPHOTO"));
					String cloudPhoto = cursor.getString(cursor.getColumnIndex("CLOULDPHOTO"));
					Long flag = cursor.getLong(cursor.getColumnIndex("FLAG"));
					records = new Records(mid,  cardSignature, date,localPhoto,  cloudPhoto, flag);
				}
			}
			cursor.close();
			db.close();
			return records;
		}catch (Exception e){
			return null;
		}
	}

	public ArrayList<Records>  query_table_flag() {
		DatabaseHelper  database = new DatabaseHelper(mContext);
		Records records = new Records() ;
		list = new ArrayList<Records>();
		SQLiteDatabase db = database.getReadableDatabase();
		try{
			// Both conditions matter: a row still lacking its cloud photo is left to
			// query_table_md5_null instead.
			Cursor cursor = db.rawQuery("select *  from records where FLAG = 0 and CLOULDPHOTO is not null ",null);
			if(cursor.getCount()!=0){
				while (cursor.moveToNext()) {

					int mid = cursor.getInt(cursor.getColumnIndex("ID"));
					String cardSignature = cursor.getString(cursor.getColumnIndex("CARDSIGNATURE"));
					String date = cursor.getString(cursor.getColumnIndex("DATE"));
					String localPhoto = cursor.getString(cursor.getColumnIndex("LOCALPHOTO"));
					String cloudPhoto = cursor.getString(cursor.getColumnIndex("CLOULDPHOTO"));
					Long flag = cursor.getLong(cursor.getColumnIndex("FLAG"));
					records = new Records(mid,  cardSignature, date,localPhoto,  cloudPhoto, flag);
					list.add(records);
				}
			}
			cursor.close();
			db.close();
			return list;
		}catch (Exception e){
			return null;
		}

	}

	/**
	 * Lists rows missing CLOULDPHOTO whatever their FLAG; an empty list means none, null means the
	 * query threw.
	 */
	public ArrayList<Records>  query_table_md5_null() {
		DatabaseHelper  database = new DatabaseHelper(mContext);
		Records records = new Records() ;
		list = new ArrayList<Records>();
		SQLiteDatabase db = database.getReadableDatabase();
		try{
			Cursor cursor = db.rawQuery("select *  from records where CLOULDPHOTO is null ",null);
			if(cursor.getCount()!=0){
				while (cursor.moveToNext()) {

					int mid = cursor.getInt(cursor.getColumnIndex("ID"));
					String cardSignature = cursor.getString(cursor.getColumnIndex("CARDSIGNATURE"));
					String date = cursor.getString(cursor.getColumnIndex("DATE"));
					String localPhoto = cursor.getString(cursor.getColumnIndex("LOCALPHOTO"));
					String cloudPhoto = cursor.getString(cursor.getColumnIndex("CLOULDPHOTO"));
					Long flag = cursor.getLong(cursor.getColumnIndex("FLAG"));
					records = new Records(mid,  cardSignature, date,localPhoto,  cloudPhoto, flag);
					list.add(records);
				}
			}
			cursor.close();
			db.close();
			return list;
		}catch (Exception e){
			return null;
		}

	}

	/**
	 * Returns every DATE stored for this signature, or an empty list; there is no ORDER BY and no
	 * try/catch, so order is SQLite's and errors propagate.
	 */
	public List<String>  query_table_isqiandao(String cardNum) {
		DatabaseHelper  database = new DatabaseHelper(mContext);
		SQLiteDatabase db = database.getReadableDatabase();
		list_time = new ArrayList<String> ();
		Cursor cursor = db.rawQuery("select DATE  from records where CARDSIGNATURE =? ",new String[]{cardNum});
		if(cursor.getCount()!=0){
			while (cursor.moveToNext()) {
				String date = cursor.getString(cursor.getColumnIndex("DATE"));
				list_time.add(date);
			}
		}
		cursor.close();
		db.close();
		return list_time;
	}

	/**
	 * An aggregate always yields one row, so the loop reads once. AUTOINCREMENT never reuses IDs,
	 * so after deleting the top row the result lags: with IDs 1 to 5 and row 5 deleted, this
	 * returns 4 while the next insert gets 6.
	 */
	public int query_table() {
		int maxId = 0;
		DatabaseHelper  database = new DatabaseHelper(mContext);
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor cursor = db.rawQuery("select max(id) from records;",null);
		if(cursor.getCount()!=0){
			while (cursor.moveToNext()) {
				maxId = cursor.getInt(0);
			}
		}
		cursor.close();
		db.close();
		return maxId;
	}

}
