/*
 * Keeps video upload entries in youkuvideotable2 of MiBABY.DB, reusing AddRecordModel as the
 * carrier with its fields mapped to other columns. Each public method ensures the table exists,
 * opens a handle into the shared db field, and closes it in finally. New rows start with UPSUCESS
 * 0, and UpdateRecord changes that flag for one ID. getList reads rows back through fillModel,
 * which removes any row whose VIDEOURL file is missing.
 */
package com.minerex.jytteacher.all.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minerex.db.DatabaseHelper;
import com.minerex.jytteacher.all.model.AddRecordModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddVideoDao extends DatabaseHelper {
	/**
	 * Each public method reassigns and closes this handle; fillModel deletes through it during
	 * getList.
	 */
	SQLiteDatabase db = null;
	/**
	 * Projection for getList; these names differ from the AddRecord tables, and fillModel maps
	 * them back onto model fields.
	 */
	String[] Table_ALL_COLUMS = new String[] { "ID", "USERID", "PWD",
			"USERTYPE", "PICURL", "TITLE", "VIDEOURL", "VIDEOLENGTH", "TYPEID",
			"UPSUCESS" };

	public AddVideoDao(Context context) {
		super(context, "MiBABY.DB");

	}

	public void createTable() {
		// The table is created only when IsExistTable says it is missing; errors are printed and
		// swallowed.
		if (!IsExistTable("youkuvideotable2")) {
			SQLiteDatabase db = null;
			try {
				db = this.getWritableDatabase();
				String createTableSQL = "CREATE TABLE youkuvideotable2 ("
						+ "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "USERID INTEGER,"
						+ "PWD varchar(128),"
						+ "USERTYPE INTEGER,"
						+ "PICURL varchar(128)," + "TITLE varchar(128),"
						+ "VIDEOURL varchar(12)," + "VIDEOLENGTH varchar(12),"
						+ "TYPEID INTEGER," + "UPSUCESS INTEGER" + ")";
				db.execSQL(createTableSQL);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
		}
	}

	/**
	 * Maps model fields to this table's columns: recordurl goes to PICURL, actid to TYPEID, and
	 * videorecord to VIDEOURL. UPSUCESS starts at 0. Returns the new row ID, or -1 on failure.
	 */
	public long addRecordModel(AddRecordModel model) {
		createTable();
		try {
			syso("创建表YOUKUVIDEOTABLE");
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("USERID", model.getUserid());
			values.put("PICURL", model.getRecordurl());
			values.put("TITLE", model.getTitle());
			values.put("PWD", model.getPwd());
			values.put("USERTYPE", model.getUsertype());
			values.put("TYPEID", model.getActid());
			values.put("VIDEOLENGTH", model.getVideolength());
			values.put("VIDEOURL", model.getVideorecord());
			values.put("UPSUCESS", 0);
			long result = db.insert("youkuvideotable2", null, values);
			syso("添加数据;result==" + result);
			return result;

		} catch (Exception e) {
			syso("创建表YOUKUVIDEOTABLE" + e);
			e.printStackTrace();
		} finally {
			db.close();
		}
		return -1;
	}

	/**
	 * strWhere is the whole WHERE clause, and null deletes every row. Returns the number removed,
	 * or -1 on exception.
	 */
	public long deleteRecordModel(String strWhere) {
		createTable();
		syso("删除数据库列表");
		try {
			db = this.getWritableDatabase();
			long result = db.delete("youkuvideotable2", strWhere, null);
			syso("删除数据'" + strWhere + "';result" + result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return -1;
	}

	/**
	 * Sets UPSUCESS to sucess for the row whose ID equals id; with id 7 and sucess 1, the
	 * statement is update youkuvideotable2 set UPSUCESS=1 where ID = '7'.
	 */
	public void UpdateRecord(int id, int sucess) {
		createTable();
		try {
			db = this.getWritableDatabase();
			String sql = "update  youkuvideotable2 set UPSUCESS=" + sucess
					+ " where  ID = '" + id + "'";
			syso("打印修语句---》" + sql);
			db.execSQL(sql);
		} catch (Exception e) {
			syso("修改失败");
			e.printStackTrace();
		} finally {
			db.close();
		}

	}

	/**
	 * Returns rows matching strWhere whose video file exists: empty when none match, null if an
	 * exception is caught.
	 */
	public List<AddRecordModel> getList(String strWhere) {
		createTable();
		syso("查询数据库列表");
		List<AddRecordModel> list;
		Cursor cursor = null;
		try {
			list = new ArrayList<AddRecordModel>();
			db = this.getReadableDatabase();
			cursor = db.query("youkuvideotable2", Table_ALL_COLUMS, strWhere,
					null, null, null, null);
			syso("查询数据库列表--cursor----->" + cursor.getCount());
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				AddRecordModel model = new AddRecordModel();
				// Rows with a missing file are already deleted by fillModel and are not added.
				boolean resultBoolean = fillModel(model, cursor);
				if (resultBoolean) {
					list.add(model);
				}
				cursor.moveToNext();

			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			db.close();
		}
		return null;
	}

	/**
	 * Reverses the mapping used on insert, and puts UPSUCESS into recordtype so callers read the
	 * upload flag there. Only the VIDEOURL path is checked; if it does not exist, the row is
	 * deleted by ID and false is returned.
	 */
	private boolean fillModel(AddRecordModel model, Cursor cursor) {
		boolean resu = true;
		syso("查询数据库列表---model中填充值");
		model.setId(cursor.getInt(cursor.getColumnIndex("ID")));
		model.setUserid(cursor.getInt(cursor.getColumnIndex("USERID")));
		model.setRecordurl(cursor.getString(cursor.getColumnIndex("PICURL")));
		model.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
		model.setPwd(cursor.getString(cursor.getColumnIndex("PWD")));
		model.setUsertype(cursor.getInt(cursor.getColumnIndex("USERTYPE")));
		model.setActid(cursor.getInt(cursor.getColumnIndex("TYPEID")));
		model.setVideolength(cursor.getString(cursor
				.getColumnIndex("VIDEOLENGTH")));
		model.setVideorecord(cursor.getString(cursor
				.getColumnIndex("VIDEOURL")));
		model.setRecordtype(cursor.getInt(cursor.getColumnIndex("UPSUCESS")));
		syso("model.getId()--" + model.getId());
		String temp = model.getVideorecord();
		File file = new File(temp);
		if (!file.exists()) {
			// 不存在
			db.delete("youkuvideotable2", "ID=" + model.getId(), null);
			resu = false;
		}
		return resu;
	}

	/**
	 * Unlike the AddRecord classes, this one writes every log line to standard output.
	 */
	private void syso(String log) {
		System.out.println(log);
	}
}
