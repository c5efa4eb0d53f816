/*
 * Keeps contact-book entries (ContactMessage) in a local SQLite table, ContactTable, inside the
 * MiBABY.DB database reached through DatabaseHelper. Each public operation first calls
 * createTable, then opens the database, runs a single insert, delete or query, and closes the
 * database in finally. The field db is shared by these operations and reassigned on every call,
 * while createTable uses its own local variable. The where strings given to deleteModel and
 * getList go into the SQL as they are, with no bind arguments.
 */
package com.minerex.jytteacher.all.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minerex.db.DatabaseHelper;
import com.minerex.jytteacher.common.model.ContactMessage;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *        联系薄dao
 */
public class ContactDao extends DatabaseHelper {

	SQLiteDatabase db = null;
	public static final String CONTACTTABLE = "ContactTable";
	/**
	 * Columns fetched by getList. fillModel looks each one up by name, so their order here does
	 * not matter. A column left out would make getColumnIndex return -1 and the read throw, and
	 * getList would then return null.
	 */
	String[] Table_ALL_COLUMS = { "ID", "ISDEL", "CHILDID", "CONTENT", "PICURL", "FASTERCONTENT" };
	String Insert_COLUMS = "CHILDID,ISDEL,CONTENT, PICURL, FASTERCONTENT";

	public ContactDao(Context context) {
		super(context, "MiBABY.DB");
	}

	/**
	 * 创建表
	 */
	public void createTable() {
		// Runs only when IsExistTable reports the table absent. Any failure is printed and
		// swallowed, so it shows up later in the caller's own database call.
		if (!IsExistTable(CONTACTTABLE)) {
			SQLiteDatabase db = null;
			try {
				db = getWritableDatabase();

				// ID is filled in by AUTOINCREMENT, which is why addModel does not put it and
				// instead gets the new id back from insert.
				String sql = "CREATE TABLE " + CONTACTTABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,ISDEL INTEGER,CHILDID INTEGER,CONTENT varchar(4000),PICURL varchar(128),FASTERCONTENT varchar(128))";
				db.execSQL(sql);

			} catch (Exception ee) {
				ee.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * 添加数量详细<br>
	 * 
	 * @param model
	 * @return long
	 */
	public long addModel(ContactMessage model) {
		createTable();

		long result = -1;
		try {
			syso("创建表addRecord");
			db = this.getWritableDatabase();
			ContentValues value = new ContentValues();
			value.put("CHILDID", model.getChildid());
			value.put("CONTENT", model.getContent());
			value.put("PICURL", model.getPicurl());
			value.put("FASTERCONTENT", model.getFastercontent());
			value.put("ISDEL", model.getIsDel());

			// insert returns the new row id, or -1 when the row cannot be added; a thrown
			// exception also yields -1.
			result = db.insert(CONTACTTABLE, null, value);
			syso("添加数据;result==" + result);
		} catch (Exception e) {
			syso("创建表addRecord" + e);
			e.printStackTrace();
			return -1;
		} finally {
			db.close();
		}
		return result;
	}

	/**
	 * 删除一条详细
	 * 
	 * @param strWhere
	 * @return long
	 */
	public long deleteModel(String strWhere) {
		createTable();
		long result = 0;
		syso("删除数据库列表");
		try {
			db = this.getWritableDatabase();
			// A null strWhere deletes every row. The result is the number of rows removed, or -1
			// when an exception is thrown.
			result = db.delete(CONTACTTABLE, strWhere, null);
			syso("删除数据'" + strWhere + "';result" + result);
		} catch (Exception ee) {
			ee.printStackTrace();
			return -1;
		} finally {
			db.close();
		}
		return result;
	}

	/**
	 * 按条件获得联系簿所存储的详细内容
	 * 
	 * @param strWhere
	 * @return
	 */
	public List<ContactMessage> getList(String strWhere) {
		createTable();
		syso("查询数据库列表");
		Cursor cursor = null;
		try {
			List<ContactMessage> listModel = new ArrayList<ContactMessage>();
			db = this.getReadableDatabase();
			cursor = db.query(CONTACTTABLE, Table_ALL_COLUMS, strWhere, null, null, null, null);
			syso("查询数据库列表--cursor----->" + cursor.getCount());
			// On an empty result, moveToFirst fails and isAfterLast is already true, so the loop
			// is skipped and an empty list comes back. Null is returned only when an exception is
			// caught.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ContactMessage model = new ContactMessage();
				boolean flag = fillModel(model, cursor);
				if (flag) {
					listModel.add(model);
				}
				cursor.moveToNext();
			}
			return listModel;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			db.close();
		}
		return null;
	}

	private boolean fillModel(ContactMessage model, Cursor cursor) {
		syso("查询数据库列表---model中填充值");
		model.setChildid(cursor.getInt(cursor.getColumnIndex("CHILDID")));
		model.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
		model.setPicurl(cursor.getString(cursor.getColumnIndex("PICURL")));
		model.setFastercontent(cursor.getString(cursor.getColumnIndex("FASTERCONTENT")));
		model.setIsDel(cursor.getInt(cursor.getColumnIndex("ISDEL")));
		model.setDatabaseId(cursor.getInt(cursor.getColumnIndex("ID")));
		// Always true, so every row that is read is added to the list.
		return true;

	}

	private void syso(String info) {
		System.out.println("ContactDao=" + info);
	}

}
