/*
 * Lazily creates one shared DefaultDao with double-checked locking, so every caller uses the same
 * instance and the same lock.
 */
package com.drarinor.chinapost.biz.dao;

/**
 * 默认的数据访问Dao
 */
public class DefaultDao<T> extends BaseDao<T> {

	private static DefaultDao instance = null;

	public static <T> DefaultDao getInstance() {
		if (instance == null) {
			synchronized (DefaultDao.class) {
				if (instance == null) {
					instance = new DefaultDao();
				}
			}
		}

		return instance;
	}

}
