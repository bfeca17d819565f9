/*
 * Reads, saves, replaces and deletes Car rows through DefaultDao and BaseManager, logging failures
 * and returning a boolean or a fallback value.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.Car;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 汽车信息管理类
 */
public class CarManager2 extends BaseManager<Car> {
	private static final String LOG_TAG = "CarManager";

	
	public List<Car> getAllCars() {
		return findAll(Car.class);
	}

	public boolean saveCar(Car car) {
		boolean success = false;
		try {
			DefaultDao.getInstance()
					.createOrUpdate(car);
			// Reached only when createOrUpdate returns without an SQLException.
			success = true;
		} catch (SQLException e) {
			AppLogger.logThrowable(LOG_TAG, e);
		}
		return success;
	}

	public boolean replaceCars(List<Car> data) {

		return replaceAll(data, Car.class);
	}

	/*
	 * 根据id 获取car中的一条记录
	 */
	public Car getCarById(String carId) {
		boolean success = true;
		List<Car> data = new ArrayList<Car>();
		try {
			Map<String, Object> query = new HashMap<String, Object>();
			// Queries the car_id column rather than going through the primary-key lookup.
			query.put("car_id", carId);

			data = DefaultDao.getInstance()
					.queryByFields(query, Car.class);

		} catch (Exception e) {
			success = false;
			AppLogger.logThrowable(LOG_TAG, e);
		}
		// Never returns null: a failed query or no match yields a new blank Car, otherwise the
		// first matching row is returned.
		Car car = new Car();
		if (success) {
			if (data != null && data.size() > 0) {
				car = data.get(0);
			}
		}

		return car;
	}

	public boolean deleteCar(Car car) {
		boolean success = false;

		try {
			// Any exception, not only SQLException, makes the result false.
			DefaultDao.getInstance()
					.delete(car);
			success = true;
		} catch (Exception e) {
			success = false;
			AppLogger.logThrowable(LOG_TAG, e);
		}
		return success;
	}
	

}
