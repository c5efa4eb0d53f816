/*
 * Opens a SQLite database with the given name at version 1 and creates no tables, since onCreate
 * and onUpgrade are empty; callers build their own tables and use IsExistTable to check whether
 * one is present.
 */
package com.minerex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类，各 DAO 自己建表
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;

	public DatabaseHelper(Context context, String name) {
		super(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 表是否存在
	 */
	public boolean IsExistTable(String tableName) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			// The name is bound as a parameter, and the count is 0 when no table of that name
			// exists.
			cursor = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?",
					new String[] { tableName });
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as the database not opening, is reported as the table being
			// absent.
			return false;
		} finally {
			closeCursor(cursor);
			// Each check opens and then closes the database.
			if (db != null)
				db.close();
		}
	}

	public void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
