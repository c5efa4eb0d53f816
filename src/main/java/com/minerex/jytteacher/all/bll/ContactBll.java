/*
 * Stores, lists and deletes ContactMessage entries through a ContactDao held by the shared
 * instance from getInstance. Each data method gets the DAO from getAddRecordDao, stores it in
 * contactDao, makes one call and closes it in finally. After the first fetch, the cached field is
 * handed back instead of a new DAO.
 */
package com.minerex.jytteacher.all.bll;

import android.content.Context;

import com.minerex.jytteacher.all.dao.ContactDao;
import com.minerex.jytteacher.common.bll.BaseBLL;
import com.minerex.jytteacher.common.model.ContactMessage;

import java.util.List;

/**
 * 通讯录存储
 */
public class ContactBll extends BaseBLL {

	private static ContactBll bll;

	private ContactDao contactDao;

	private Context daoContext = null;
	private boolean cacheDAOInstances = false;

	/**
	 * There is no private constructor here, so getInstance shares only the instance it created
	 * itself. Other code can still call new ContactBll().
	 */
	public static ContactBll getInstance() {
		if (bll == null) {
			bll = new ContactBll();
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
	 * 添加联系人保存
	 * 
	 * @param context
	 * @param mr
	 * @return
	 */
	public int addDataBase(Context context, ContactMessage mr) {
		contactDao = getAddRecordDao(context);
		int n = 0;
		try {
			// The DAO's result is narrowed to int before it is returned.
			n = (int) contactDao.addModel(mr);
		} finally {
			if (contactDao != null) {
				contactDao.close();
			}
		}
		return n;
	}

	/**
	 * The first call creates a DAO and turns caching on; later calls reuse
	 * the stored field.
	 */
	public ContactDao getAddRecordDao(Context context) {
		if (isCacheDAOInstances()) {
			return this.contactDao;
		}
		setCacheDAOInstances(true);
		return new ContactDao(getDaoContext(context));
	}

	/**
	 * 获取所有
	 * 
	 * @param context
	 * @param account
	 * @return
	 */
	public List<ContactMessage> getListDataBase(Context context, String account) {
		// The account is handed to getList unchanged as its query argument.
		contactDao = getAddRecordDao(context);
		List<ContactMessage> list = null;
		try {
			list = contactDao.getList(account);
		} finally {
			if (contactDao != null) {
				contactDao.close();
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
	public int delDataBase(Context context, String sid) {
		contactDao = getAddRecordDao(context);
		int n = 0;
		try {
			n = (int) contactDao.deleteModel(sid);
		} finally {
			if (contactDao != null) {
				contactDao.close();
			}
		}
		return n;
	}

}
