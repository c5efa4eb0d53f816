/*
 * Keeps recording entries in the AddRecordTable7 table of MiBABY.DB and creates that table the
 * first time any method runs. Each public method calls createTable first. It then opens a handle
 * into the shared db field and closes it in finally. Rows are added from a single AddRecordModel
 * or copied in bulk from AddRecord_Temp7. getList reads rows back through fillModel, which deletes
 * any row whose media file is gone from disk, so a read can shrink the table.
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

public class AddRecordDao extends DatabaseHelper {
	/**
	 * Shared handle that each public method reassigns and closes when done; fillModel deletes
	 * through it while getList still holds it open.
	 */
	SQLiteDatabase db = null;
	/**
	 * Projection used by getList; each name must match a column made in createTable, or
	 * getColumnIndex in fillModel returns -1 for it.
	 */
	String[] Table_ALL_COLUMS = new String[] { "ID", "USERID", "NURSERYID",
			"CLASSID", "RECORDURL", "TITLE", "RECORDTYPE", "ANGLE",
			"VIDEOLENGTH", "PWD", "USERTYPE", "ACTID", "AUDIORECORD",
			"VIDEORECORD", "DELPIC" };

	/**
	 * Lists every column except ID, so the bulk copy lets AUTOINCREMENT give copied rows fresh IDs
	 * instead of the temp table's.
	 */
	String Insert_COLUMS = "USERID, NURSERYID, CLASSID," + "RECORDURL, TITLE, RECORDTYPE, ANGLE, VIDEOLENGTH, PWD,"
			+ "USERTYPE, ACTID, AUDIORECORD, VIDEORECORD, DELPIC";

	public AddRecordDao(Context context) {
		super(context, "MiBABY.DB");

	}

	public void createTable() {
		// The CREATE runs only when IsExistTable reports the table missing; an error here is
		// printed and swallowed, and the caller carries on.
		if (!IsExistTable("AddRecordTable7")) {
			SQLiteDatabase db = null;
			try {
				db = this.getWritableDatabase();
				String createTableSQL = "CREATE TABLE AddRecordTable7 ("
						+ "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "USERID INTEGER," + "NURSERYID INTEGER,"
						+ "CLASSID INTEGER," + "RECORDURL varchar(128),"
						+ "TITLE varchar(128)," + "RECORDTYPE INTEGER,"
						+ "ANGLE INTEGER," + "VIDEOLENGTH varchar(12),"
						+ "PWD varchar(128)," + "USERTYPE INTEGER,"
						+ "ACTID INTEGER," + "AUDIORECORD  varchar(128),"
						+ "VIDEORECORD varchar(128)," + "DELPIC  INTEGER" + ")";
				db.execSQL(createTableSQL);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// db stays null if getWritableDatabase threw, so it is checked before closing.
				if (db != null)
					db.close();
			}
		}
	}

	/**
	 * Copies every row of AddRecord_Temp7 into AddRecordTable7 with one INSERT ... SELECT and
	 * leaves the temp rows in place. If the temp table is absent, the statement throws and the
	 * error is only printed.
	 */
	public void addRecordModel() {
		createTable();
		try {
			db = this.getWritableDatabase();
		String sql="insert into AddRecordTable7("+Insert_COLUMS+") select "+Insert_COLUMS+" from  AddRecord_Temp7";
		db.execSQL(sql);	
		} catch (Exception e) {
		syso("创建表addRecord"+e);
		e.printStackTrace();
	} finally {
		db.close();
	}
	}

	/**
	 * Inserts one model and returns the new row ID, or -1 when insert fails or an exception is
	 * caught; the model's own ID is not written, as the table assigns it.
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
			values.put("VIDEOLENGTH", model.getVideolength());
			long result = db.insert("AddRecordTable7", null, values);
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
	 * strWhere is used as the whole WHERE clause with no bound arguments, so callers pass a full
	 * condition such as ID=5; null removes every row. Returns the count deleted, or -1 on
	 * exception.
	 */
	public long deleteRecordModel(String strWhere) {
		createTable();
		syso("删除数据库列表");
		try {
			db = this.getWritableDatabase();
			long result = db.delete("AddRecordTable7", strWhere, null);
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
	 * Returns the rows matching strWhere (null for all), minus those whose file is missing. The
	 * list is empty when nothing matches, and null is returned if an exception occurs.
	 */
	public List<AddRecordModel> getList(String strWhere) {
		createTable();
		syso("查询数据库列表");
		List<AddRecordModel> list;
		Cursor cursor = null;
		try {
			list = new ArrayList<AddRecordModel>();
			db = this.getReadableDatabase();
			cursor = db.query("AddRecordTable7", Table_ALL_COLUMS, strWhere,
					null, null, null, null);
			syso("查询数据库列表--cursor----->" + cursor.getCount());
			// On an empty result, moveToFirst leaves the cursor past the end, so the loop body
			// never runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				AddRecordModel model = new AddRecordModel();
				// A false result means fillModel has already deleted this row, so it is left out.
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
	 * Copies one cursor row into model, then checks the file the row points to. RECORDTYPE picks
	 * the path: 1 uses VIDEORECORD, 2 uses AUDIORECORD, and any other value uses RECORDURL. For
	 * example, a row with RECORDTYPE 2 whose AUDIORECORD file is gone is deleted by ID, and false
	 * is returned. It uses the db that getList opened.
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
		db.delete("AddRecordTable7", "ID=" + model.getId(), null);
		resu=false;
		}
		return resu;
	}

	/**
	 * Ignores its argument, so the log calls in this class print nothing.
	 */
	private void syso(String log) {
	}
}
