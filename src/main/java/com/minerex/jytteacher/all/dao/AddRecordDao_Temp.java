/*
 * Manages AddRecord_Temp7, a staging table in MiBABY.DB with the same columns as AddRecordTable7;
 * AddRecordDao's no-argument addRecordModel copies its rows into that table. Each public method
 * calls createTable first, then opens a handle into the shared db field and closes it in finally.
 * Rows are inserted one model at a time, and UpdateRecord can retitle them all at once. getList
 * reads rows through fillModel, which deletes entries whose media file no longer exists.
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

public class AddRecordDao_Temp extends DatabaseHelper {
	/**
	 * Reassigned and closed by each public method; fillModel relies on it still being open from
	 * getList.
	 */
	SQLiteDatabase db = null;
	/**
	 * Column names read by getList; fillModel looks each one up by name, so they must match the
	 * CREATE statement.
	 */
	String[] Table_ALL_COLUMS = new String[] { "ID", "USERID", "NURSERYID",
			"CLASSID", "RECORDURL", "TITLE", "RECORDTYPE", "ANGLE",
			"VIDEOLENGTH", "PWD", "USERTYPE", "ACTID", "AUDIORECORD",
			"VIDEORECORD", "DELPIC" };

	public AddRecordDao_Temp(Context context) {
		super(context, "MiBABY.DB");

	}

	public void createTable() {
		// IsExistTable guards the CREATE, and IF NOT EXISTS also keeps the statement harmless if
		// the table appears meanwhile.
		if (!IsExistTable("AddRecord_Temp7")) {
			SQLiteDatabase db = null;
			try {
				db = this.getWritableDatabase();
				String createTableSQL = "CREATE TABLE IF NOT EXISTS AddRecord_Temp7 ("
						+ "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "USERID INTEGER,"
						+ "NURSERYID INTEGER,"
						+ "CLASSID INTEGER,"
						+ "RECORDURL varchar(128),"
						+ "TITLE varchar(128),"
						+ "RECORDTYPE INTEGER,"
						+ "ANGLE INTEGER,"
						+ "VIDEOLENGTH varchar(12),"
						+ "PWD varchar(128),"
						+ "USERTYPE INTEGER,"
						+ "ACTID INTEGER,"
						+ "AUDIORECORD  varchar(128),"
						+ "VIDEORECORD varchar(128)," + "DELPIC  INTEGER" + ")";
				db.execSQL(createTableSQL);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Null when opening the database threw, so close is skipped.
				if (db != null)
					db.close();
			}
		}
	}

	/**
	 * Writes all model fields except ID and returns the new row ID, or -1 if insert fails or an
	 * exception is caught.
	 */
	public long addRecordModel(AddRecordModel model) {
		createTable();
		try {
			syso("创建表addRecord");
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("USERID", model.getUserid());
			values.put("NURSERYID", model.getNurseryid());
			values.put("CLASSID", model.getClassid());
			values.put("RECORDURL", model.getRecordurl());
			values.put("TITLE", model.getTitle());
			values.put("RECORDTYPE", model.getRecordtype());
			values.put("ANGLE", model.getAngle());
			values.put("VIDEOLENGTH", model.getVideolength());
			values.put("PWD", model.getPwd());
			values.put("USERTYPE", model.getUsertype());
			values.put("ACTID", model.getActid());
			values.put("AUDIORECORD", model.getAudiorecord());
			values.put("VIDEORECORD", model.getVideorecord());
			values.put("DELPIC", model.getDelpic());
			long result = db.insert("AddRecord_Temp7", null, values);
			syso("添加数据;result==" + result);
			return result;

		} catch (Exception e) {
			syso("创建表addRecord" + e);
			e.printStackTrace();
		} finally {
			db.close();
		}
		return -1;
	}

	/**
	 * strWhere becomes the complete WHERE clause; null clears the whole staging table. Returns
	 * rows deleted, or -1 on exception.
	 */
	public long deleteRecordModel(String strWhere) {
		createTable();
		syso("删除数据库列表");
		try {
			db = this.getWritableDatabase();
			long result = db.delete("AddRecord_Temp7", strWhere, null);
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
	 * Sets TITLE on every row of the staging table, since the statement has no WHERE clause. Title
	 * is bound as a parameter, so any text, quotes included, is stored as given.
	 */
	public void UpdateRecord(String Title){
		createTable();
		try {
			db = this.getWritableDatabase();
	String sql="update  AddRecord_Temp7 set  TITLE = ?";
	syso("打印修语句---》"+sql);
	db.execSQL(sql, new Object[] { Title });
		} catch (Exception e) {
			syso("修改失败");
			e.printStackTrace();
		} finally {
			db.close();
		}
		
	}

	/**
	 * Returns matching rows whose files still exist. It gives an empty list for no matches and
	 * null when an exception is caught.
	 */
	public List<AddRecordModel> getList(String strWhere) {
		createTable();
		syso("查询数据库列表");
		List<AddRecordModel> list;
		Cursor cursor = null;
		try {
			list = new ArrayList<AddRecordModel>();
			db = this.getReadableDatabase();
			cursor = db.query("AddRecord_Temp7", Table_ALL_COLUMS, strWhere,
					null, null, null, null);
			syso("查询数据库列表--cursor----->" + cursor.getCount());
			// For an empty cursor, moveToFirst leaves isAfterLast true, so nothing is added.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				AddRecordModel model = new AddRecordModel();
				// fillModel returns false after deleting a row with a missing file, so that row is
				// skipped.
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
	 * Fills model from the current row, then selects a path by RECORDTYPE: 1 for VIDEORECORD, 2
	 * for AUDIORECORD, otherwise RECORDURL. If that file does not exist, the row is deleted by ID
	 * through the open db, and false is returned. For instance, RECORDTYPE 5 checks RECORDURL.
	 */
	private boolean fillModel(AddRecordModel model, Cursor cursor) {
		boolean resu=true;
		syso("查询数据库列表---model中填充值");
		model.setId(cursor.getInt(cursor.getColumnIndex("ID")));
		model.setUserid(cursor.getInt(cursor.getColumnIndex("USERID")));
		model.setNurseryid(cursor.getInt(cursor.getColumnIndex("NURSERYID")));
		model.setClassid(cursor.getInt(cursor.getColumnIndex("CLASSID")));
		model.setRecordurl(cursor.getString(cursor.getColumnIndex("RECORDURL")));
		model.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
		model.setRecordtype(cursor.getInt(cursor.getColumnIndex("RECORDTYPE")));
		model.setAngle(cursor.getInt(cursor.getColumnIndex("ANGLE")));
		model.setVideolength(cursor.getString(cursor
				.getColumnIndex("VIDEOLENGTH")));
		model.setPwd(cursor.getString(cursor.getColumnIndex("PWD")));
		model.setUsertype(cursor.getInt(cursor.getColumnIndex("USERTYPE")));
		model.setActid(cursor.getInt(cursor.getColumnIndex("ACTID")));
		model.setAudiorecord(cursor.getString(cursor
				.getColumnIndex("AUDIORECORD")));
		model.setVideorecord(cursor.getString(cursor
				.getColumnIndex("VIDEORECORD")));
		model.setDelpic(cursor.getInt(cursor.getColumnIndex("DELPIC")));
		syso("model.getId()--"+model.getId());
		String temp;
		if (model.getRecordtype() == 1) {
			temp = model.getVideorecord();
		} else if (model.getRecordtype() == 2) {
			temp = model.getAudiorecord();
		} 
		else {
			temp = model.getRecordurl();
		}
		File file = new File(temp);
		if(!file.exists()){
			//不存在
		db.delete("AddRecord_Temp7", "ID=" + model.getId(), null);
		resu=false;
		}
		return resu;
	}

	/**
	 * Does nothing with its argument, so the log lines here produce no output.
	 */
	private void syso(String log) {
	}
}
