/*
 * Manages the car entries attached to a driving licence, keyed by dlId. Saving replaces a
 * licence's entries in one task, while reading and deleting query by dlId. Failures are logged and
 * reported as false or an empty list.
 */
package com.drarinor.chinapost.biz.dao2;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.DlCar;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DlCarManager extends BaseManager<DlCar> {

	/**
	 * 保存驾驶证中的所有许驾车件
	 * 
	 * @param dlCars
	 *            车辆列表
	 * @param dlId
	 *            驾驶证ID
	 * @return 是否成功
	 */
	public boolean saveDlCars(List<DlCar> dlCars, String dlId) {
		boolean success = false;
		try {
			// DlCarReplaceTask does the delete-then-insert; any exception from it is logged and
			// gives false.
			success = (Boolean) DefaultDao.getInstance()
					.runInTransaction(new DlCarReplaceTask(this, dlId, dlCars));
		} catch (Exception e) {
			
			AppLogger.logError(TAG,
					"save or update JiaShiZhengCar by ormlite", e);
		}
		return success;
	}

	/**
	 * 获得指定驾驶证下的所有许驾车件列表
	 * 
	 * @param dlId
	 *            驾驶证ID
	 * @return 成功，返回数据，否则返回空列表
	 */
	public List<DlCar> getDlCarsByDlId(String dlId) {
		List<DlCar> cars = new ArrayList<DlCar>();
		// An empty dlId returns the empty list without querying.
		if (TextUtils.isEmpty(dlId))
			return cars;
		try {
			Map<String, Object> query = new HashMap<String, Object>();
			query.put("dlId", dlId);
			List<DlCar> lst = DefaultDao.getInstance()
					.queryByFields(query, DlCar.class);
			if (lst != null)
				cars.addAll(lst);
		} catch (SQLException e) {
			AppLogger.logError(TAG, "Fail to get JiaShiZhengCar with "
					+ dlId + "by use ormlite", e);
		} catch (Exception e) {
			AppLogger.logError(TAG, "An error occur in JiaShiZhengCar("
					+ dlId + ")", e);
		}
		return cars;
	}

	/**
	 * 删除指定驾驶证下的所有车辆
	 * 
	 * @param dlId
	 *            驾驶证id
	 * @return 是否删除成功
	 */
	public boolean deleteDlCars(String dlId) {
		boolean success = true;
		List<DlCar> dlCars = getDlCarsByDlId(dlId);
		// Having nothing to delete, which includes an empty dlId, counts as success.
		if (dlCars.size() == 0)
			return success;
		try {
			DefaultDao.getInstance()
					.deleteAll(dlCars, DlCar.class);
		} catch (SQLException e) {
			success = false;
			AppLogger.logError(TAG, "ormlite删除指定驾照的所有车辆失败", e);
		}
		return success;
	}
}
