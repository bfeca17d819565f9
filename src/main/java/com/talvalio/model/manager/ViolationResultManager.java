/*
 * Serves per-car ViolationResult records together with their Violation lists, keeping a
 * process-wide, soft-referenced list as a memory cache in front of ViolationResultDao and
 * ViolationDao. A lookup by car id checks the cache first, falls back to the database, and caches
 * what it loads. Resetting a car deletes its old result and violations, stores the new ones with
 * their read flags carried over, and refreshes the cache. Database work with several steps runs
 * inside runInTransaction, so each step sees the same data.
 */
package com.talvalio.model.manager;

import android.support.annotation.Nullable;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.dao.ViolationDao;
import com.talvalio.dao.ViolationResultDao;
import com.talvalio.model.ViolationResult;
import com.talvalio.model.entity.Violation;

import java.lang.ref.SoftReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ViolationResultManager {
	public static final String TAG = "ViolationListResultManager";

	/**
	 * Checks memory first, then the database. A database hit is also put into the cache, so a
	 * second call for the same car is served from memory.
	 */
	public static ViolationResult getViolationListResultsByCarId(String carId){
		ViolationResult violationResult = getViolationResultByCarIdFromMemory(carId);
		if (violationResult == null) {
			violationResult = getViolationResultByCarIdFromDb(carId);
		}
		return violationResult;
	}

	/**
	 * Shared cache holding one result per car id. The garbage collector may clear it under memory
	 * pressure; get() then returns null and the cache reads as empty until it is filled again.
	 */
	private static SoftReference<List<ViolationResult>> mSoftReference = null;

	@Nullable
	private static ViolationResult getViolationResultByCarIdFromMemory(String carId){
		ViolationResult violationResult = null;
		if (mSoftReference != null && mSoftReference.get() != null) {
			List<ViolationResult> list = mSoftReference.get();
			for (ViolationResult vl : list){
				if (vl.getCarId().equals(carId)) {
					violationResult = vl;
				}
			}
		}
		return violationResult;
	}

	@Nullable
	private static ViolationResult getViolationResultByCarIdFromDb(final String carId){
		ViolationResult violationResult;
		try {
			//noinspection unchecked
			violationResult = ViolationResultDao.getInstance().runInTransaction(
					new Callable<ViolationResult>() {
						@Override
						public ViolationResult call() throws Exception {
							ViolationResult violationResult = null;
							Map<String, Object> args = new HashMap<>();
							args.put("car_id", carId);
							List<ViolationResult> resultList = ViolationResultDao.getInstance().queryByFields(args, ViolationResult.class);
							if (resultList != null && resultList.size() > 0) {
								violationResult = resultList.get(0);
								List<Violation> violationList = ViolationDao.getInstance().queryByFields(args, Violation.class);
								if (violationList == null) {
									violationList = new ArrayList<>();
								}
								violationResult.setViolations(violationList);
							}
							return violationResult;
						}
					});
		} catch (SQLException e) {
			AppLogger.logError(TAG, "An error occur when getViolationListResultsByCarId from databse", e);
			violationResult = null;
		}
		// Caches the loaded result; a null result is ignored by the callee.
		updateOrAddMemoryViolationResult(violationResult);
		return violationResult;
	}

	/**
	 * Adds the result to the cache, first creating a fresh list if the reference is unset or has
	 * been cleared. If an entry with the same car id already exists, it is removed and the new
	 * result is appended, so that car's entry moves to the end of the list.
	 */
	static void updateOrAddMemoryViolationResult(@Nullable ViolationResult violationResult){
		if (violationResult != null) {
			if (mSoftReference == null || mSoftReference.get() == null) {
				mSoftReference = new SoftReference<>(new ArrayList<ViolationResult>());
			}
			ViolationResult violationResultInMemory = getViolationResultByCarIdFromMemory(violationResult.getCarId());
			if (violationResultInMemory == null) {
				mSoftReference.get().add(violationResult);
			}else {
				if (mSoftReference.get().size() > 0) {
					for (int i = 0; i < mSoftReference.get().size(); i++) {
						if (mSoftReference.get().get(i).getCarId().equals(violationResult.getCarId())) {
							mSoftReference.get().remove(i);
							mSoftReference.get().add(violationResult);
						}
					}
				}
			}
		}
	}



	/**
	 * Replaces everything stored for one car in a single transaction. When an old result row
	 * exists, it and the car's old violations are deleted and its cached entry is dropped; then
	 * newResult is stored. Read flags survive by violation id: if old violation V was read, new
	 * violation V is marked read. Returns true only when newResult and its violation list are both
	 * non-null. With a null newResult the car's data is only deleted, and false is returned.
	 */
	public static boolean resetViolationListResultByCarId(final String carId, final ViolationResult newResult){
		boolean isSuc = false;
		try {
			isSuc = ViolationResultDao.getInstance().runInTransaction(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					boolean isSuc = false;
					Map<String, Object> args = new HashMap<>();
					args.put("car_id", carId);
					List<ViolationResult> list = ViolationResultDao.getInstance().queryByFields(args, ViolationResult.class);
					// Old violations are read before anything is deleted, so their read flags can
					// still be copied below.
					List<Violation> oldViolations = ViolationDao.getInstance().queryByFields(args, Violation.class);
					ViolationResult oldResult = null;
					if (list != null &&  list.size() > 0) {
						oldResult = list.get(0);
					}
					if (oldResult != null) {
						if (oldViolations != null) {
							for (Violation oldViolation : oldViolations) {
								ViolationDao.getInstance().delete(oldViolation);
							}
						}
						ViolationResultDao.getInstance().delete(oldResult);
						List<ViolationResult> cached = mSoftReference == null ? null : mSoftReference.get();
						if (cached != null) {
							cached.remove(getViolationResultByCarIdFromMemory(carId));
						}
					}

					if (newResult != null){
						newResult.setCarId(carId);
						// Stamps the current time, in milliseconds, as the update time.
						newResult.setUpdateTime(Calendar.getInstance().getTimeInMillis());
						List<Violation> newViolations = newResult.getViolations();
						if (newViolations != null){
							for (Violation newViolation : newViolations){
								if (oldViolations != null) {
									for (Violation oldViolation : oldViolations) {
										if (oldViolation.getViolationId().equals(newViolation.getViolationId())) {
											newViolation.setRead(oldViolation.getIsRead());
										}
									}
								}
								newViolation.setCarId(newResult.getCarId());
								ViolationDao.getInstance().create(newViolation);
							}
							ViolationResultDao.getInstance().create(newResult);
							isSuc = true;
							updateOrAddMemoryViolationResult(newResult);
						}
					}
					return isSuc;
				}
			});
		} catch (SQLException e) {
			AppLogger.logError(TAG, "An error occur when resetViolationListResultByCarId from databse", e);
			isSuc = false;
		}
		return isSuc;
	}

	@Nullable
	public static List<Violation> getViolationListsByCarId(String carId){
		ViolationResult violationResult = getViolationListResultsByCarId(carId);
		if (violationResult == null) {
			return null;
		}
		List<Violation> violationLists = castCollectionToList(violationResult.getViolations());
		return violationLists;
	}


	/**
	 * Casts rather than copies, so the caller gets the same collection object. A collection that
	 * is not a List throws ClassCastException, which is logged and yields null; a null input also
	 * yields null.
	 */
	public static List<Violation> castCollectionToList(Collection<Violation> lists){
		List<Violation> castList = null;
		try {
			castList = (List<Violation>) lists;
		} catch (Exception e) {
			AppLogger.logError(TAG, "An error occur when cast Collection<ViolationList> to List<ViolationList>", e);
		}
		return castList;
	}

	public static List<ViolationResult> getViolationListResults() {
		List<ViolationResult> list;
		// Returns the cached list object itself when it holds at least one entry. Otherwise it
		// queries every row; rows loaded here are not put into the cache, and a query failure
		// gives an empty list.
		if (mSoftReference == null || mSoftReference.get() == null || mSoftReference.get().size() < 1) {
			try {
				list = ViolationResultDao.getInstance().queryAll(ViolationResult.class);
			} catch (SQLException e) {
				AppLogger.logError(TAG, "A Exception occur when query message", e);
				list = new ArrayList<>();
			}
		}else {
			list = mSoftReference.get();
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public static boolean addViolationListResults(final List<ViolationResult> violationListResults){
		boolean isTrue = true;
		try {
			isTrue = ViolationResultDao.getInstance().runInTransaction(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					for (ViolationResult violationListResult : violationListResults) {
						try {
							ViolationResultDao.getInstance().create(violationListResult);
							updateOrAddMemoryViolationResult(violationListResult);
						} catch (SQLException e) {
							AppLogger.logThrowable("", e);
						}
					}
					return true;
				}
			});
		} catch (Exception e) {
			AppLogger.logThrowable("", e);
			isTrue = false;
		}
		return isTrue;
	}

}
