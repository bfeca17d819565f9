/*
 * Stores violations and per-car update records through DefaultDao and the inherited BaseManager
 * helpers. Single-row reads filter on one column and take the first match, and on failure they
 * return a blank object or an empty value rather than throw. Writes either run a callable in a
 * transaction (per-car replace, upsert) or call replaceAll and createOrUpdate directly. Errors are
 * logged under LOG_TAG and reported as false.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.Car;
import com.drarinor.chinapost.bean.Violation;
import com.drarinor.chinapost.bean.ViolationUpdateInfo;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 违章管理
 */
public class ViolationManager2 extends BaseManager<Violation> {

	private static final String LOG_TAG = "ViolationManager";

	public List<Violation> getAllViolations() {
		return this.findAll(Violation.class);
	}

	/**
	 * On success the queried list is returned as is. On failure the empty list created before the
	 * query is returned, so query errors never reach the caller.
	 */
	public List<Violation> getViolationsByCar(String carId) {
		boolean isQuerySuc = false;
		List<Violation> violations = new ArrayList<Violation>();
		try {
			Map<String, Object> filterFields = new HashMap<String, Object>();
			filterFields.put("car_id", carId);
			violations = DefaultDao.getInstance().queryByFields(filterFields, Violation.class);
			isQuerySuc = true;
		} catch (Exception e) {
			AppLogger.logThrowable(LOG_TAG, e);
		}
		List<Violation> result = new ArrayList<Violation>();
		if (isQuerySuc && violations != null) {
			result.addAll(violations);
		}

		return violations;
	}

	public Violation getViolationById(String violationId) {
		Violation violation = new Violation();
		boolean isSuccess = false;
		List<Violation> listViolation = new ArrayList<Violation>();
		try {
			Map<String, Object> filterFields = new HashMap<String, Object>();
			// Matches on the violation_id column. With no match or a failed query, the caller gets
			// a new blank Violation rather than null.
			filterFields.put("violation_id", violationId);
			listViolation = DefaultDao.getInstance().queryByFields(filterFields, Violation.class);
			isSuccess = true;
		} catch (Exception e) {
			AppLogger.logThrowable(LOG_TAG, e);
		}
		if (isSuccess && listViolation != null && listViolation.size() > 0) {
			violation = listViolation.get(0);
		}
		return violation;
	}

	public boolean saveViolations(List<Violation> items) {
		// Goes through the inherited replaceAll with the Violation class, not the per-car path
		// below.
		return this.replaceAll(items, Violation.class);
	}

	/**
	 * 替换车辆对应的违章
	 */
	public boolean replaceViolationsForCar(final List<Violation> violations, final String carId) {
		boolean isSuccess = false;
		// A null or empty list returns false and leaves the car's stored violations untouched, so
		// this method cannot clear a car's violations.
		if (violations == null || violations.size() == 0) {
			return isSuccess;
		}
		try {
			isSuccess = (Boolean) DefaultDao.getInstance().runInTransaction(
					new ReplaceViolationsCallable(this, carId, violations));
		} catch (SQLException e) {
			AppLogger.logThrowable(LOG_TAG, e);
		}
		return isSuccess;
	}

	public boolean saveViolation(final Violation violation) {
		boolean isSuccess = false;
		try {
			// Wraps a single upsert in a transaction through SaveViolationCallable. A failure is
			// logged with the violation's string form and reported as false.
			isSuccess = (Boolean) DefaultDao.getInstance().runInTransaction(
					new SaveViolationCallable(this, violation));
		} catch (SQLException e) {
			AppLogger.logError(LOG_TAG, "An error occur when saveOrUpdateViolation:" + violation, e);
		}
		return isSuccess;
	}

	/**
	 * 加载违章更新信息
	 */
	public boolean loadUpdateInfos(List<ViolationUpdateInfo> updateInfos) {
		boolean isSuccess = false;
		List<ViolationUpdateInfo> listViolationUpdate = new ArrayList<ViolationUpdateInfo>();
		try {
			// Appends to the caller's list without clearing it, so entries already in updateInfos
			// stay and may repeat. The return value only says whether the query worked.
			listViolationUpdate = DefaultDao.getInstance().queryAll(ViolationUpdateInfo.class);
			isSuccess = true;
		} catch (Exception e) {
			AppLogger.logThrowable(LOG_TAG, e);
		}
		if (isSuccess) {
			if (listViolationUpdate != null) {
				updateInfos.addAll(listViolationUpdate);
			}
		}
		return isSuccess;
	}

	public boolean saveUpdateInfos(List<ViolationUpdateInfo> items) {
		boolean isSuccess = false;
		List<ViolationUpdateInfo> listViolationUpdate = new ArrayList<ViolationUpdateInfo>();
		try {
			// Replaces the whole update-info table with items in one transaction. The result is
			// replaceAll's true on success, or false after a logged failure.
			isSuccess = DefaultDao.getInstance().replaceAll(ViolationUpdateInfo.class, items);
		} catch (Exception e) {
			AppLogger.logThrowable(LOG_TAG, e);
		}
		return isSuccess;
	}

	/**
	 * 保存一个车辆的违章更新信息
	 */
	public boolean saveUpdateInfo(ViolationUpdateInfo updateInfo) {
		boolean isSuccess = false;
		List<ViolationUpdateInfo> listViolationUpdate = new ArrayList<ViolationUpdateInfo>();
		try {
			// Inserts or updates by the row's id and leaves the other cars' update infos alone.
			DefaultDao.getInstance().createOrUpdate(updateInfo);
			isSuccess = true;
		} catch (Exception e) {
			AppLogger.logThrowable(LOG_TAG, e);
		}
		return isSuccess;
	}

	/**
	 * 获取车辆最后一次更新违章的时间
	 */
	public String getLastUpdateTime(Car car) {
		boolean isSuccess = false;
		List<ViolationUpdateInfo> listViolationUpdate = new ArrayList<ViolationUpdateInfo>();
		try {
			Map<String, Object> filterMap = new HashMap<String, Object>();
			// A null car throws inside the try, so the error is logged and the method returns an
			// empty string, as for a missing row.
			filterMap.put("car_id", car.getCarId());
			listViolationUpdate = DefaultDao.getInstance().queryByFields(filterMap,
					ViolationUpdateInfo.class);
			isSuccess = true;
		} catch (Exception e) {
			AppLogger.logThrowable(LOG_TAG, e);
		}
		String lastUpdateTime = "";
		if (isSuccess) {
			if (listViolationUpdate != null && listViolationUpdate.size() > 0) {
				// Only the first row for the car is read. An empty string means that none was
				// stored or that the query failed.
				lastUpdateTime = listViolationUpdate.get(0).getUdpateTime();
			}
		}
		return lastUpdateTime;
	}

	public ViolationUpdateInfo getUpdateInfo(Car car) {
		boolean isSuccess = false;
		List<ViolationUpdateInfo> listViolationUpdate = new ArrayList<ViolationUpdateInfo>();
		try {
			Map<String, Object> filterMap = new HashMap<String, Object>();
			filterMap.put("car_id", car.getCarId());
			listViolationUpdate = DefaultDao.getInstance().queryByFields(filterMap,
					ViolationUpdateInfo.class);
			isSuccess = true;
		} catch (Exception e) {
			AppLogger.logThrowable(LOG_TAG, e);
		}
		// A new blank ViolationUpdateInfo is returned instead of null when nothing matches or the
		// query fails.
		ViolationUpdateInfo result = new ViolationUpdateInfo();
		if (isSuccess) {
			if (listViolationUpdate != null && listViolationUpdate.size() > 0) {
				result = listViolationUpdate.get(0);
			}
		}
		return result;
	}

}
