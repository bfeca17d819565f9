/*
 * Reads and writes Violation rows through the shared ViolationDao instance, finding them by
 * violation id, car id or car number with field-to-value maps whose keys are column names. Writes
 * that touch several rows, the upsert and the per-car deletes, run inside DAO transactions. SQL
 * errors are logged under TAG and turned into false or null rather than thrown. The query methods
 * return null on failure, except getViolations, which always returns a list.
 */
package com.talvalio.model.manager;

import android.support.annotation.NonNull;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.dao.ViolationDao;
import com.talvalio.model.entity.Violation;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ViolationManager {

	private static final String TAG = "ViolationListManager";


	/**
	 * Upsert keyed by violation id: an existing row is updated, otherwise a new one is created.
	 * The lookup and the write share one transaction, so both see the same state. Returns false
	 * when the transaction raises SQLException.
	 */
	public static boolean saveOrUpdateViolation(final Violation violation){
		boolean result;
		try {
			result = (Boolean) ViolationDao.getInstance().runInTransaction(new Callable<Object>() {
				@Override
				public Object call() throws Exception {
					Violation oldViolation = getViolationById(violation.getViolationId());
					if (oldViolation != null) {
						ViolationDao.getInstance().update(violation);
					}else {
						ViolationDao.getInstance().create(violation);
					}
					return true;
				}
			});
		} catch (SQLException e) {
			AppLogger.logError(TAG, "An error occur when saveOrUpdateViolation:" + violation, e);
			result = false;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public static List<Violation> getViolationsByCarNumber(String carNumber){
		Map<String, Object> args = new HashMap<>();
		args.put("car_number", carNumber);
		List<Violation> list = null;
		try {
			list = ViolationDao.getInstance().queryByFields(args, Violation.class);
		} catch (SQLException e) {
			AppLogger.logError(TAG, "An error occur when get violations by car number from database", e);
		}
		return list;
	}

	/**
	 * Returns the first row whose violation_id matches, or null when nothing matches or the query
	 * fails, so callers cannot tell a miss from an error.
	 */
	public static Violation getViolationById(String violationId){
		Map<String, Object> args = new HashMap<>();
		args.put("violation_id", violationId);
		try {
			List<Violation> list = ViolationDao.getInstance().queryByFields(args, Violation.class);
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} catch (SQLException e) {
			AppLogger.logError(TAG, "An error occur when get violation by violationId from database", e);
		}
		return null;
	}

	public static List<Violation> getViolationsByCarId(String carId){
		Map<String, Object> args = new HashMap<>();
		args.put("car_id", carId);
		List<Violation> list = null;
		try {
			list = ViolationDao.getInstance().queryByFields(args, Violation.class);
		} catch (SQLException e) {
			AppLogger.logError(TAG, "An error occur when get violations by car number from database", e);
		}
		return list;
	}

	/**
	 * Deletes the matching rows one by one inside a transaction. If the lookup fails it returns
	 * null, the loop then throws, and the broad catch reports false. An unknown car number deletes
	 * nothing and reports true.
	 */
	public static boolean deleteViolationsByCarNumber(final String carNumber){
		boolean result;
		try {
			result = ViolationDao.getInstance().runInTransaction(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					List<Violation> list = getViolationsByCarNumber(carNumber);
					for (Violation violation : list){
						ViolationDao.getInstance().delete(violation);
					}
					return true;
				}
			});
		} catch (Exception e) {
			AppLogger.logError(TAG, "An error occur when delete violations of a car from database", e);
			result = false;
		}
		return result;
	}

	/**
	 * Same pattern as deleteViolationsByCarNumber, but rows are matched on car_id.
	 */
	public static boolean deleteViolationsByCarId(final String carId){
		boolean result;
		try {
			result = ViolationDao.getInstance().runInTransaction(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					List<Violation> list = getViolationsByCarId(carId);
					for (Violation violation : list){
						ViolationDao.getInstance().delete(violation);
					}
					return true;
				}
			});
		} catch (Exception e) {
			AppLogger.logError(TAG, "An error occur when delete violations of a car from database", e);
			result = false;
		}
		return result;
	}


	/**
	 * 添加 violations
	 */
	public static boolean addViolations(List<Violation> violationList){
		// The whole list goes into one addAll call, and any SQLException from it gives false.
		boolean result = true;
		try {
			ViolationDao.getInstance().addAll(violationList);
		} catch (SQLException e) {
			AppLogger.logError(TAG, "An error occur when add violations into database by use ormlite", e);
			result = false;
		}
		return result;
	}

	@NonNull
	@SuppressWarnings("unchecked")
	public static List<Violation> getViolations(){
		List<Violation> messages;
		try {
			messages = ViolationDao.getInstance().queryAll(Violation.class);
		} catch (SQLException e) {
			AppLogger.logError(TAG, "A Exception occur when query message", e);
			messages = new ArrayList<>();
		}
		// Replaces a null from queryAll with an empty list, so the method never returns null and
		// keeps its @NonNull contract.
		if (messages == null){
			messages = new ArrayList<>();
		}
		return messages;
	}
}
