/*
 * Stores favorite numbers with their type in a single SQLite table, fav_table, through one
 * process-wide helper obtained from getInstance. Rows are added, counted by number, listed by type
 * as maps keyed favId, favNumber and favType, and deleted by id. onCreate builds the table, and
 * onUpgrade drops and rebuilds it, discarding stored rows.
 */
package com.selmero.nbike2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoriteDatabase extends SQLiteOpenHelper {

	private static FavoriteDatabase instance = null;
	
	private FavoriteDatabase(Context context) {
		super(context, "favorites.db", null, 1);
	}
	
	public static FavoriteDatabase getInstance(Context context) {
		// Lazy creation checked twice around the class lock. The helper is built on the
		// application context, so it holds no caller activity, and whichever caller comes first
		// creates it.
		if(instance == null) {
			synchronized (FavoriteDatabase.class) {
				if(instance == null) {
					instance = new FavoriteDatabase(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * 根据号码查询车位或锁个数
	 */
	public final int countByNumber(String number) {
		SQLiteDatabase db = getReadableDatabase();
		// String.valueOf turns a null number into the text "null", which is then matched
		// literally. The count comes back in column 0 of the single row.
		Cursor cursor = db.rawQuery("select count(*) from fav_table where fav_number=?", new String[]{String.valueOf(number)});
		if(cursor.moveToFirst()) {
			int count = cursor.getInt(0);
			cursor.close();
			db.close();
			return count;
		}
		cursor.close();
		db.close();
		return 0;
	}
	/**
	 * 插入数据
	 */
	public final void insertFavorite(String number, String type) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put("fav_number", number);
		value.put("fav_type", type);
		
		// The insert runs in its own transaction, committed because setTransactionSuccessful
		// precedes endTransaction.
		db.beginTransaction();
		db.insert("fav_table", null, value);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	/**
	 * 根据号码类型获取车位列表或锁列表
	 */
	public final ArrayList queryFavoritesByType(String type) {
		ArrayList favoriteList = new ArrayList();
		SQLiteDatabase db = getReadableDatabase();
		// The column array holds one comma-joined string, which SQLite reads as fav_id, fav_number
		// and fav_type in that order, matching getString indexes 0 to 2 below.
		Cursor cursor = db.query("fav_table", new String[]{"fav_id, fav_number, fav_type"}, 
				"fav_type=?", new String[]{type}, null, null, null);
		// When no rows match, the empty list is returned.
		if(cursor.moveToFirst()) {
			do {
				HashMap map = new HashMap();
				map.put("favId", cursor.getString(0));
				map.put("favNumber", cursor.getString(1));
				map.put("favType", cursor.getString(2));
				favoriteList.add(map);
			} while(cursor.moveToNext());
		}
		cursor.close();
		return favoriteList;
	}
	/**
	 * 根据id删除favorite
	 */
	public final void deleteFavorite(String id) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("fav_table", "fav_id = ?", new String[]{id});
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS fav_table (fav_id INTEGER primary key autoincrement, fav_number text not null,fav_type text not null);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists fav_table");
		onCreate(db);
	}

}
