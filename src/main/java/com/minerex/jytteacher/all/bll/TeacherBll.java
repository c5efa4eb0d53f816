/*
 * Keeps one shared instance that saves, lists and deletes AddRecordModel records through
 * AddRecordDao. Every data method sets the addRecordDao field from getAddRecordDao, makes one DAO
 * call and closes the DAO in finally. The first getAddRecordDao call creates a DAO with daoContext
 * or the passed context and switches caching on. After that, the field is returned.
 */
package com.minerex.jytteacher.all.bll;

import android.content.Context;

import com.minerex.jytteacher.all.dao.AddRecordDao;
import com.minerex.jytteacher.all.model.AddRecordModel;
import com.minerex.jytteacher.common.bll.BaseBLL;

import java.util.List;

public class TeacherBll extends BaseBLL {

	private static TeacherBll bll;

	private AddRecordDao addRecordDao;

	private Context daoContext = null;
	private boolean cacheDAOInstances = false;

	private TeacherBll() {
	}

	public static TeacherBll getInstance() {
		if (bll == null) {
			bll = new TeacherBll();
		}
		return bll;
	}

	public Context getDaoContext(Context context) {
		return daoContext != null ? daoContext : context;
	}

	public boolean isCacheDAOInstances() {
		return cacheDAOInstances;
	}

	public void setCacheDAOInstances(boolean cacheDAOInstances) {
		this.cacheDAOInstances = cacheDAOInstances;
	}

	/**
	 * The first call creates a DAO and turns caching on; later calls reuse
	 * the stored field.
	 */
	public AddRecordDao getAddRecordDao(Context context) {
		if (isCacheDAOInstances()) {
			return this.addRecordDao;
		}
		setCacheDAOInstances(true);
		// If daoContext is set, it takes precedence over the argument.
		return new AddRecordDao(getDaoContext(context));
	}

	/**
	 * 添加视频保存
	 * 
	 * @param context
	 * @param mr
	 * @return
	 */
	public int addRecordDataBase(Context context, AddRecordModel mr) {
		addRecordDao = getAddRecordDao(context);
		int n = 0;
		try {
			n = (int) addRecordDao.addRecordModel(mr);
		} finally {
			if (addRecordDao != null) {
				addRecordDao.close();
			}
		}
		return n;
	}

	/**
	 * 获取所有
	 * 
	 * @param context
	 * @param sid
	 * @return
	 */
	public List<AddRecordModel> getListDataBase(Context context, String sid) {
		addRecordDao = getAddRecordDao(context);
		List<AddRecordModel> list = null;
		try {
			list = addRecordDao.getList(sid);
		} finally {
			if (addRecordDao != null) {
				addRecordDao.close();
			}
		}
		return list;
	}

	/**
	 * 删除记录
	 * 
	 * @param context
	 * @param sid
	 * @return
	 */
	public int delRecordDataBase(Context context, String sid) {
		// The sid string goes straight to deleteRecordModel, and its result is narrowed to int.
		addRecordDao = getAddRecordDao(context);
		int n = 0;
		try {
			n = (int) addRecordDao.deleteRecordModel(sid);
		} finally {
			if (addRecordDao != null) {
				addRecordDao.close();
			}
		}
		return n;
	}

	/**
	 * Overload with no model: it calls the DAO's no-argument addRecordModel and discards any
	 * result. It uses the same fetch and close steps as the other methods.
	 */
	public void addRecordDataBase(Context context) {
		addRecordDao = getAddRecordDao(context);
		try {
			addRecordDao.addRecordModel();
		} finally {
			if (addRecordDao != null) {
				addRecordDao.close();
			}
		}

	}
}
