/*
 * Reads and writes the address reference tables (provinces, cities and counties) and the user's
 * delivery addresses through the shared DefaultDao held in dbHelper. Read methods catch database
 * errors, log them and return an empty list, null or zero instead of throwing. Write methods
 * report a boolean. Multi-step writes are packaged as Callable tasks in this package that reach
 * back into dbHelper, and they are run through runInTransaction. These writes are per-city county
 * replacement, batch address saves and switching the default address.
 */
package com.drarinor.chinapost.biz.dao2;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.City;
import com.drarinor.chinapost.bean.County;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.bean.Province;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressManager {
	private final static String logTag = AddressManager.class
			.getSimpleName();
	/**
	 * Package-private so that CountyReplaceTask, DeliveryAddressSaveTask and SetDefaultAddressTask
	 * can use the same DAO through the manager reference they receive.
	 */
	DefaultDao dbHelper = DefaultDao.getInstance();

	/**
	 * 获得指定省份下的市列表
	 * 
	 * @param provinceId
	 *            省份ID，为空时返回所有的市
	 * @return 市列表，发生错误时为空列表
	 */
	public List<City> getCities(String provinceId) {
		// This fresh list is what is always returned, never null; a query error or a null DAO
		// result leaves it empty.
		List<City> cities = new ArrayList<City>();
		try {
			// A null or empty provinceId means no filter, so every city row is returned.
			if (TextUtils.isEmpty(provinceId)) {
				List< City> lst = dbHelper.queryAll(City.class);
				if (lst != null)
					cities.addAll(lst);
			} else {
				Map<String, Object> query = new HashMap<String, Object>();
				query.put("provinceId", provinceId);
				List< City> lst = dbHelper.queryByFields(query, City.class);
				if (lst != null)
					cities.addAll(lst);
			}
		} catch (SQLException e) {
			AppLogger.logThrowable(logTag, e);
		}
		return cities;
	}

	public String getCityUpdateTime() {
		// Fallback returned when the city table is empty or could not be read.
		String dateTime = "1771-01-01 00:00";
		List<City> cities = getCities(null);
		if (cities.size() > 0) {
			// Takes the update time of whichever row the DAO returns first; the rows are not
			// sorted here.
			dateTime = cities.get(0).getUpdateTime();
		}
		return dateTime;
	}

	/**
	 * 根据ID获取数据项
	 * 
	 * @param cityId
	 *            市ID
	 * @return 数据项，null:发生错误
	 */
	public City getCityById(String cityId) {
		City city = null;
		try {
			// Null on SQLException, otherwise whatever queryById returns for this id.
			city = (City) dbHelper.queryById(cityId, City.class);
		} catch (SQLException e) {
			AppLogger.logThrowable(logTag, e);
		}
		return city;
	}

	/**
	 * 根据区号获取市
	 * 
	 * @param areaCode
	 *            区号
	 * @return 数据项，null:没有对应项或发生错误
	 */
	public City getCityByAreaCode(String areaCode) {
		Map<String, Object> query = new HashMap<String, Object>();
		query.put("areaCode", areaCode);
		try {
			List<City> lst = dbHelper.queryByFields(query,
					City.class);
			// When more than one city has this area code, only the first match is returned.
			if (lst != null && lst.size() > 0)
				return lst.get(0);
		} catch (SQLException e) {
			AppLogger.logThrowable(logTag, e);
		}
		return null;
	}

	/**
	 * 获得所有的省份列表
	 * 
	 * @return 省份列表，发生错误时为空列表
	 */
	public List<Province> getProvinces() {
		List<Province> provinces = new ArrayList<Province>();
		try {
			List<Province> lst = dbHelper
					.queryAll(Province.class);
			if (lst != null)
				provinces.addAll(lst);
		} catch (Exception e) {
			AppLogger.logThrowable(logTag, e);
		}

		return provinces;
	}

	/**
	 * 根据ID获取数据项
	 * 
	 * @param provinceId
	 *            数据项ID
	 * @return 数据项，null:发生错误
	 */
	public Province getProvinceById(String provinceId) {
		Province province = null;
		try {
			province = (Province) dbHelper.queryById(provinceId,
					Province.class);
		} catch (SQLException e) {
			AppLogger.logThrowable(logTag, e);
		}
		return province;
	}

	/**
	 * 根据市ID获取所属省份
	 * 
	 * @param cityId
	 *            市ID
	 * @return 数据项，null:发生错误
	 */
	public Province getProvinceByCityId(String cityId) {
		City city = getCityById(cityId);
		Province p = null;
		// A city that is missing or unreadable short-circuits to null without a province lookup.
		if (city != null)
			p = getProvinceById(city.getProvinceId());
		return p;
	}

	/**
	 * 获得所有的县列表
	 * 
	 * @return 县列表，发生错误时为空列表
	 */
	public List<County> getCounties() {
		List<County> countys = new ArrayList<County>();
		try {
			List<County> lst = dbHelper
					.queryAll(County.class);
			if (lst != null)
				countys.addAll(lst);
		} catch (Exception e) {
			AppLogger.logThrowable(logTag, e);
		}
		return countys;
	}

	/**
	 * 获得县列表的最新更新时间
	 */
	public String getCountyUpdateTime() {
		String dateTime = "1771-01-01 00:00";
		List<County> counties = getCounties();
		if (counties.size() > 0) {
			// Same rule as getCityUpdateTime: the first county row's time, or the fixed fallback
			// when there are no counties.
			dateTime = counties.get(0).getUpdateTime();
		}
		return dateTime;
	}

	/**
	 * 保存指定的数据列表
	 * 
	 * @param cityId
	 *            所属城市ID
	 * @param data
	 *            数据列表
	 * @return 是否保存成功
	 */
	public boolean replaceCounties(String cityId, @NonNull List<County> data) {
		boolean success = false;
		try {
			// "-1" or an empty cityId replaces the whole county table with data. Any other id
			// replaces only that city's counties. For example, cityId "12" deletes the rows whose
			// cityId is "12" and writes data, and other cities' counties stay as they were.
			if ("-1".equals(cityId) || TextUtils.isEmpty(cityId)) {
				// 替换所有内容
				success = dbHelper.replaceAll(
						County.class, data);
			} else {
				// The task returns true once it finishes; an exception that reaches this call is
				// caught below and leaves success false.
				success = (Boolean) dbHelper.runInTransaction(new CountyReplaceTask(this, cityId, data));
			}
		} catch (Exception e) {
			AppLogger.logThrowable(logTag, e);
		}
		return success;
	}

	public boolean saveProvinces(List<Province> newProvinces) {
		boolean success = false;
		// Null or empty input returns false without touching the table, so the stored provinces
		// are kept.
		if (newProvinces == null || newProvinces.size() == 0)
			return success;
		try {
			success = dbHelper.replaceAll(
					Province.class, newProvinces);
		} catch (Exception e) {
			AppLogger.logThrowable(logTag, e);
		}

		return success;
	}

	public boolean saveCities(List<City> newCities) {
		boolean success = false;
		// Same guard as saveProvinces: an empty list leaves the stored cities in place.
		if (newCities == null || newCities.size() == 0)
			return success;
		try {
			success = dbHelper.replaceAll(
					City.class, newCities);
		} catch (Exception e) {
			AppLogger.logThrowable(logTag, e);
		}

		return success;
	}

	/**
	 * 保存或者更新配送地址
	 */
	public boolean saveDeliveryAddresses(List<DeliveryAddress> data) {
		boolean success = false;
		if (data == null || data.size() == 0)
			return success;
		try {
			// The task creates or updates each address in turn; stored rows that are not in data
			// are kept.
			success = (Boolean) dbHelper.runInTransaction(new DeliveryAddressSaveTask(this, data));
		} catch (Exception e) {
			AppLogger.logThrowable(logTag, e);
		}

		return success;
	}

	public long getDeliveryAddressCount() {
		long count = 0;
		try {
			// Stays 0 when counting fails.
			count = dbHelper.count(DeliveryAddress.class);
		} catch (SQLException e) {
			AppLogger.logThrowable(logTag, e);
		}
		return count;
	}

	/**
	 * 获取配送地址列表
	 */
	public List<DeliveryAddress> getDeliveryAddresses() {
		List<DeliveryAddress> delivery_addresses = new ArrayList<DeliveryAddress>();
		try {
			// Any exception from the query is caught below and leaves the list empty.
			delivery_addresses
					.addAll(dbHelper
							.queryAll(DeliveryAddress.class));
		} catch (Exception e) {
			AppLogger.logThrowable(logTag, e);
		}
		return delivery_addresses;
	}
	
	
	public boolean replaceDeliveryAddresses(List<DeliveryAddress> delivery_addresses) {
		boolean success = false;
		try {
			// Unlike saveDeliveryAddresses, this has no null or empty guard; the list goes
			// straight to replaceAll.
			success = dbHelper.replaceAll(
					DeliveryAddress.class, delivery_addresses);
		} catch (SQLException e) {
			AppLogger.logThrowable(logTag, e);
		}
		return success;
	}

	/**
	 * 获取没有uuId的配送地址
	 */
	public List<DeliveryAddress> getDeliveryAddressesWithoutUuId() {
		List<DeliveryAddress> addresses = getDeliveryAddresses();
		List<DeliveryAddress> result = new ArrayList<DeliveryAddress>();
		for (DeliveryAddress deliveryAddress : addresses) {
			// TextUtils.isEmpty treats both null and "" as missing, so addresses of both kinds are
			// returned.
			if (TextUtils.isEmpty(deliveryAddress.getUuId())) {
				result.add(deliveryAddress);
			}
		}
		return result;
	}

	public boolean clearDeliveryAddresses() {
		boolean cleared = false;
		try {
			cleared = dbHelper
					.clearTable(DeliveryAddress.class) >= 0;
		} catch (SQLException e) {
			AppLogger.logThrowable(logTag, e);
		}
		return cleared;
	}

	public boolean deleteDeliveryAddress(DeliveryAddress deliveryAddress) {
		boolean success = false;
		try {
			int code = dbHelper
					.delete(deliveryAddress);
			// Any non-negative code, including zero, counts as success.
			success = code >= 0;
		} catch (SQLException e) {
			AppLogger.logThrowable(logTag, e);
		}
		return success;
	}

	public boolean setDefaultDeliveryAddress(int defaultId) {
		boolean success = false;
		try {
			// Clearing the old default and setting the new one happen inside one task.
			success = (Boolean) dbHelper.runInTransaction(new SetDefaultAddressTask(this, defaultId));
		} catch (SQLException e) {
			AppLogger.logThrowable(logTag, e);
		}
		return success;
	}
}
