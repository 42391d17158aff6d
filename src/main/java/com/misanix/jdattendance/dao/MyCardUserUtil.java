/*
 * Keeps a local copy of card holders in the carduser table: persistentCardUser replaces the table
 * with a pulled list, insert_table appends one checked card, and queryByCardSignature reads a
 * holder back by signature. Each method opens the database through this instance's DatabaseHelper,
 * keeps it in a static field and closes it before returning.
 */
package com.misanix.jdattendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.misanix.jdattendance.bean.CardUser;
import com.misanix.jdattendance.bean.CheckCardRespond;
import com.misanix.jdattendance.bean.PullCardListBean;

import java.util.ArrayList;
import java.util.List;

public class MyCardUserUtil {
    private static SQLiteDatabase db = null;
    private static List<CardUser> list;
    private DatabaseHelper database;
    public MyCardUserUtil(Context context){
        database = new DatabaseHelper(context);
    }
	/**
	 * Clears the table first, then inserts rows one by one with no transaction; an empty list
	 * leaves the table empty and a null list throws only after the rows are already deleted.
	 */
	public void persistentCardUser(List<PullCardListBean.AttendanceCard> list){

		delete_table();
		// Reopened because delete_table closed the database it opened.
		db = database.getWritableDatabase();
		for(int i = 0 ; i<list.size();i++){
			PullCardListBean.AttendanceCard card = list.get(i);
			ContentValues cv = new ContentValues();
			cv.put("CARDSIGNATURE", card.cardSignature);
			cv.put("USERTYPE", card.userType);
			cv.put("USERNAME", card.userName);
			// relation goes into STUDENTNAME, which queryByCardSignature reads back as relation.
			cv.put("STUDENTNAME", card.relation);
			// A null classId is left out, so CLASSID stays NULL for that row.
			if (card.classId != null){
				cv.put("CLASSID", card.classId);
			}
			cv.put("CLASSNAME", card.className);
			db.insert("carduser", null, cv);
		}
		db.close();
	}
    /**
     * Appends without checking for an existing row with this signature, so one card can gain
     * several rows.
     */
    public void insert_table(CheckCardRespond checkCardRespond){
		db = database.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("CARDSIGNATURE", checkCardRespond.cardSignature);
		cv.put("USERTYPE",checkCardRespond.userType);
		cv.put("USERNAME", checkCardRespond.userName);
		cv.put("STUDENTNAME", checkCardRespond.relation);
		cv.put("CLASSID", checkCardRespond.classId);
		cv.put("CLASSNAME", checkCardRespond.className);
		db.insert("carduser", null, cv);
		db.close();
    	
    }
    public void delete_table(){
    	db = database.getWritableDatabase();
    	db.execSQL("delete from carduser;");
    	db.close();
    }

		/**
		 * Always returns a new CardUser: unchanged from its no-argument constructor when nothing
		 * matches, otherwise holding the first matching row's values.
		 */
		public CardUser queryByCardSignature(String cardSignature){
			db = database.getReadableDatabase();
			list = new ArrayList<CardUser>();
			CardUser cardUser = new CardUser();
			Cursor cursor = db.rawQuery("select *  from carduser where CARDSIGNATURE =? ",new String[]{cardSignature});
			if(cursor.getCount()!=0){
				while (cursor.moveToNext()) {
					Long id = cursor.getLong(cursor.getColumnIndex("ID"));
					int userType = cursor.getInt(cursor.getColumnIndex("USERTYPE"));
					String userName = cursor.getString(cursor.getColumnIndex("USERNAME"));
					String relation = cursor.getString(cursor.getColumnIndex("STUDENTNAME"));
					Long classId = cursor.getLong(cursor.getColumnIndex("CLASSID"));
					String className = cursor.getString(cursor.getColumnIndex("CLASSNAME"));
					CardUser rowUser = new CardUser(id, cardSignature, userType, userName, relation, classId, className);
					list.add(rowUser);
				}
				if(list!=null&&list.size()>0){
					CardUser cardUs = list.get(0);
					cardUser.setId(cardUs.getId());
					cardUser.setCardSignature(cardUs.getCardSignature());
					cardUser.setUserType(cardUs.getUserType());
					cardUser.setUserName(cardUs.getUserName());
					cardUser.setRelation(cardUs.getRelation());
					cardUser.setClassId(cardUs.getClassId());
					cardUser.setClassName(cardUs.getClassName());
				}
			}
			cursor.close();
			db.close();
			return cardUser;

	}
}
