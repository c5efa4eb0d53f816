/*
 * Uses the same shape as the record helper, but is backed by AddVideoDao. A single lazily created
 * instance has add, list, delete and update methods. Each one stores the DAO in addRecordDao,
 * makes one call and closes it in finally. Once the first getAddRecordDao call has switched
 * caching on, the DAO handed back is the field, so later methods reuse the instance assigned
 * earlier.
 */
package com.minerex.jytteacher.all.bll;

import android.content.Context;

import com.minerex.jytteacher.all.dao.AddVideoDao;
import com.minerex.jytteacher.all.model.AddRecordModel;
import com.minerex.jytteacher.common.bll.BaseBLL;

import java.util.List;

/**
 * 录制视频功能
 */
public class AddVideoBll extends BaseBLL {

	private static AddVideoBll bll;

	private AddVideoDao addRecordDao;

	private Context daoContext = null;
	private boolean cacheDAOInstances = false;

	private AddVideoBll() {
	}

	public static AddVideoBll getInstance() {
		if (bll == null) {
			bll = new AddVideoBll();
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
	 * The first call creates a DAO and turns caching on; later calls reuse
	 * the stored field.
	 */
	public AddVideoDao getAddRecordDao(Context context) {
		// Once caching is on, this returns the field without using the context argument. Within
		// this class the flag goes back to false only through setCacheDAOInstances(false).
		if (isCacheDAOInstances()) {
			return this.addRecordDao;
		}
		setCacheDAOInstances(true);
		return new AddVideoDao(getDaoContext(context));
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
		// Starts as null; the value returned is whatever getList gives back.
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
	 * @param nsid
	 *            数据表的id
	 * @param upsucess
	 */
	public void updateRecord(Context context,  int nsid,int upsucess) {
		// nsid selects the table row and upsucess is passed to the DAO unchanged. No result is
		// returned to the caller.
		addRecordDao = getAddRecordDao(context);
		try {
			addRecordDao.UpdateRecord(nsid,upsucess);

		} finally {
			if (addRecordDao != null) {
				addRecordDao.close();
			}
		}

	}

}
