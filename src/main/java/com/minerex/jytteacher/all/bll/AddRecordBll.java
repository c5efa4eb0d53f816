/*
 * Gives one shared instance for storing, listing, deleting and updating AddRecordModel records
 * through an AddRecordDao_Temp. Each data method fetches the DAO, stores it in the addRecordDao
 * field, runs one DAO call and closes the DAO in a finally block, so it is closed even when the
 * call throws. The first getAddRecordDao call builds a new DAO and turns caching on. Every later
 * call returns the field, which holds the instance stored by the previous data method.
 */
package com.minerex.jytteacher.all.bll;

import android.content.Context;

import com.minerex.jytteacher.all.dao.AddRecordDao_Temp;
import com.minerex.jytteacher.all.model.AddRecordModel;
import com.minerex.jytteacher.common.bll.BaseBLL;

import java.util.List;

public class AddRecordBll extends BaseBLL {

	private static AddRecordBll bll;

	private AddRecordDao_Temp addRecordDao;

	private Context daoContext = null;
	private boolean cacheDAOInstances = false;

	private AddRecordBll() {
	}

	/**
	 * Created lazily on the first call. The private constructor stops other code from making more
	 * instances.
	 */
	public static AddRecordBll getInstance() {
		if (bll == null) {
			bll = new AddRecordBll();
		}
		return bll;
	}

	/**
	 * Returns the passed context unless daoContext has been set.
	 */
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
			// The DAO's result is narrowed to int before being returned.
			n = (int) addRecordDao.addRecordModel(mr);
		} finally {
			if (addRecordDao != null) {
				addRecordDao.close();
			}
		}
		return n;
	}

	/**
	 * The first call creates a DAO and turns caching on; later calls reuse
	 * the stored field.
	 */
	public AddRecordDao_Temp getAddRecordDao(Context context) {
		if (isCacheDAOInstances()) {
			return this.addRecordDao;
		}
		setCacheDAOInstances(true);
		return new AddRecordDao_Temp(getDaoContext(context));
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
	 * 编辑修改视频信息
	 * 
	 * @param context
	 * @param sucess
	 *            信息
	 */
	public void updateRecord(Context context, String sucess) {
		addRecordDao = getAddRecordDao(context);
		try {
			addRecordDao.UpdateRecord(sucess);

		} finally {
			if (addRecordDao != null) {
				addRecordDao.close();
			}
		}

	}

}
