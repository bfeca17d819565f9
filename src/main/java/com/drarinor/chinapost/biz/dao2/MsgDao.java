/*
 * Saves a single Msg by insert-or-update through the DefaultDao singleton, returning false and
 * logging under the inherited TAG when SQLException is thrown.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.Msg;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.sql.SQLException;

public class MsgDao extends BaseManager<Msg> {
	public boolean saveOrUpdate(Msg model) {
		boolean result = false;
		try {
			DefaultDao.getInstance().createOrUpdate(model);
			result = true;
		} catch (SQLException e) {
			AppLogger.logError(TAG, "Ormlite添加或更新单条消息详情出错", e);
		}
		return result;
	}
}
