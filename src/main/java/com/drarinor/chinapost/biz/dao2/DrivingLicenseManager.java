/*
 * Stores driving licences together with their car entries. Every licence write is followed by
 * DlCarManager calls for its cars, and findAll attaches each licence's cars after reading.
 * replaceAll is overridden to run DrivingLicenseReplaceTask instead of the plain table replace, so
 * cars are saved before the licence table is replaced.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.DrivingLicense;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.sql.SQLException;
import java.util.List;

public class DrivingLicenseManager extends  BaseManager<DrivingLicense>{
	private static String LOG_TAG = DrivingLicenseManager.class.getSimpleName();

	/**
	 * 向数据库中添加一个驾驶证记录
	 * 
	 * @param newDl
	 *            新的驾驶证记录
	 * @return 是否成功
	 */
	public boolean addDrivingLicense(DrivingLicense newDl) {
		boolean success = false;
		try {
			DrivingLicense insetResult = (DrivingLicense) DefaultDao.getInstance().createIfNotExists(newDl);
			
			// Success needs only a non-null result from the licence insert; the boolean from
			// saveDlCars is not checked.
			if (insetResult != null) {
				new DlCarManager().saveDlCars(
						newDl.getDlCars(),
						newDl.getDrivingLicenseId());
				success = true;
			}
		} catch (Exception e) {
			AppLogger.logError(LOG_TAG, "ORMLITE添加指定驾照时出错", e);
		}
		return success;
	}

	/**
	 * 更新驾驶证信息
	 * 
	 * @param newDl
	 *            新的驾驶证信息
	 * @return 是否成功
	 */
	public boolean updateDrivingLicense(DrivingLicense newDl) {
		boolean success = false;
		try {
			DefaultDao.getInstance().createOrUpdate(newDl);
			// Replaces the licence's car entries after the licence row is written; this car result
			// is not checked either.
			new DlCarManager().saveDlCars(newDl.getDlCars(),
					newDl.getDrivingLicenseId());
			success = true;
		} catch (SQLException e) {
			AppLogger.logError(LOG_TAG, "ORMLITE更新指定驾照时出错", e);
		}
		return success;
	}

	@Override
	public boolean replaceAll(List<DrivingLicense> datas,
			Class<DrivingLicense> clazz) {
		boolean success = false;
		try {
			// The clazz argument is not used; the task always targets DrivingLicense.
			success = (Boolean) DefaultDao.getInstance()
					.runInTransaction(new DrivingLicenseReplaceTask(this, datas));
		} catch (SQLException e) {
			AppLogger.logError(LOG_TAG, "ORMLITE重置所有驾照列表时出错", e);
		}
		return success;
	}

	@Override
	public List<DrivingLicense> findAll(Class<DrivingLicense> clazz) {
		List<DrivingLicense> data = super.findAll(clazz);
		DlCarManager dlCarManager = new DlCarManager();
		// Runs one car query per licence, so the cost grows with the number of licences.
		for (DrivingLicense dl : data) {
			dl.setDlCars(dlCarManager.getDlCarsByDlId(dl
					.getDrivingLicenseId()));
		}
		return data;
	}

	/**
	 * 删除一个指定的驾驶证
	 * 
	 * @param dlId
	 *            驾驶证ID
	 * @return 是否删除成功
	 */
	public boolean deleteDrivingLicense(String dlId) {
		boolean success = false;
		try {
			// The licence row is removed before its cars; if deleteById throws, the cars are left
			// in place.
			DefaultDao.getInstance().deleteById(dlId, DrivingLicense.class);
			new DlCarManager().deleteDlCars(dlId);
			success = true;
		} catch (SQLException e) {
			AppLogger.logError(LOG_TAG, "ORMLITE删除指定驾照时出错", e);
		}
		return success;
	}
	
}
