/*
 * Thin static facade over ViolationHotPointDao: reset saves the given hot-point list and getAll
 * reads the stored list back.
 */
package com.talvalio.model.manager;

import com.talvalio.dao.ViolationHotPointDao;
import com.talvalio.model.entity.ViolationHotPoint;

import java.util.List;

public class ViolationHotPointManager {


	public static boolean reset(List<ViolationHotPoint> hotPoints) {
		return ViolationHotPointDao.saveHotPoints(hotPoints);
	}

	public static List<ViolationHotPoint> getAll() {
		return ViolationHotPointDao.getHotPoints();
	}

}
