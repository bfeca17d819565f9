/*
 * Generic base for the table managers. Each method takes the entity class explicitly and calls the
 * DefaultDao singleton. An SQLException becomes a logged error and a null, false or empty result
 * instead of being thrown.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BaseManager<T> {
	public final static String TAG = BaseManager.class.getSimpleName();

	/**
	 * 根据ID查找数据项
	 * 
	 * @param id
	 *            id值
	 * @return 成功返回数据项，否则返回null
	 */
	public <ID> T findById(ID id, Class<T> clazz) {
		T t = null;
		try {
			t = (T) DefaultDao.getInstance()
					.queryById(id, clazz);
		} catch (SQLException e) {
			AppLogger.logError(TAG, "ORMLITE按ID查找记录信息时出错", e);
		}
		return t;
	}

	/**
	 * 替换所有的数据项
	 * 
	 * @param datas
	 *            将要被替换的数据项
	 * @return 是否执行成功
	 */
	public boolean replaceAll(List<T> datas, Class<T> clazz) {
		// Starts true and flips only on SQLException; the DAO's own replaceAll result is not read.
		boolean success = true;
		try {
			DefaultDao.getInstance().replaceAll(clazz, datas);
		} catch (SQLException e) {
			success = false;
			AppLogger.logError(TAG, "ORMLITE重置所有记录信息时出错", e);
		}
		return success;
	}

	/**
	 * 获得表中的所有记录
	 * 
	 * @return 所有记录
	 */
	public List<T> findAll(Class<T> clazz) {
		List<T> data = null;
		try {
			data = DefaultDao.getInstance()
					.queryAll(clazz);
		} catch (SQLException e) {
			AppLogger.logError(TAG, "ORMLITE查询所有记录信息时出错", e);
		}
		// Never returns null, so callers may call size() directly.
		if (data == null)
			data = new ArrayList<T>();
		return data;
	}
}
