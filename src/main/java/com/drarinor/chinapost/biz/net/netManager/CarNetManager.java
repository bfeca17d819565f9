/*
 * Builds car requests (list, add, update, delete, merge and condition queries) for postToServer
 * and turns response maps into Car and CarCondition objects. parseCar is the core parser:
 * parseCarList calls it for each entry, and updateCarFromMap copies its result onto an existing
 * car. License and violation data are passed on to DrivingLicenseBiz and ViolationNetManager. The
 * parsers fill objects or lists the caller supplies and return a boolean, catching exceptions
 * instead of throwing them; parseCar itself has no catch and relies on its callers.
 */
package com.drarinor.chinapost.biz.net.netManager;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.Car;
import com.drarinor.chinapost.bean.CarCondition;
import com.drarinor.chinapost.bean.CarConditionCity;
import com.drarinor.chinapost.bean.DrivingLicense;
import com.drarinor.chinapost.bean.Violation;
import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;
import com.drarinor.chinapost.biz.dao2.AccountManager;
import com.drarinor.chinapost.biz.document.DrivingLicenseBiz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarNetManager extends BaseNetManager {

	/**
	 * Keys of the car-condition reply, read by parseCarConditionList and parseCarCondition.
	 */
	private static final String CAR_CONDITIONS_KEY = "carConditions";
	private static final String CITIES_KEY = "Cities";
	private static final String CITY_ID_KEY = "CityID";
	private static final String NAME_KEY = "name";
	private static final String CAR_CODE_LEN_KEY = "CarCodeLen";
	private static final String CAR_ENGINE_LEN_KEY = "CarEngineLen";
	private static final String CAR_OWNER_LEN_KEY = "CarOwnerLen";
	private static final String PROXY_ENABLE_KEY = "ProxyEnable";
	private static final String CAR_NUMBER_PREFIX_KEY = "CarNumberPrefix";

	private static final String PROVINCE_ID_KEY = "ProvinceID";
	private static final String PROVINCE_NAME_KEY = "ProvinceName";
	private static final String CITY_NAME_KEY = "CityName";
	public static final String CAR_ID_KEY = "carId";
	private static final String PROVINCE_PREFIX_KEY = "ProvincePrefix";

	public static final String CAR_NUMBER_KEY = "carNumber";
	public static final String CAR_CODE_KEY = "carCode";
	public static final String ENGINE_NUMBER_KEY = "engineNumber";
	public static final String OWNER_KEY = "owner";
	public static final String OWNER_PHONE_KEY = "ownerPhone";
	public static final String CAR_KEY = "car";
	public static final String USER_AGENT_KEY = "userAgent";
	public static final String ANDROID_PLATFORM2 = "Android";
	public static final String DRIVING_LICENSE_KEY = "drivingLicense";

	// 驾驶证
	public static final String DRIVING_FILE_NUMBER_KEY = "drivingFileNumber";
	public static final String FILE_NUMBER_KEY = "fileNumber";
	public static final String DRIVING_TELEPHONE_KEY = "drivingTelephone";
	public static final String DRIVING_LICENSE_SCORE_LIST_KEY = "drivingLicenseScoreList";

	public static final String DRIVING_LICENSE_ID_KEY = "drivingLicenseId";
	/**
	 * Aliases: NAME_FIELD_KEY reuses "name" and DRIVING_LICENSE_OBJECT_KEY reuses
	 * "drivingLicense".
	 */
	public static final String NAME_FIELD_KEY = NAME_KEY;
	public static final String DRIVING_LICENSE_SCORE_KEY = "drivingLicenseScore";
	public static final String IS_CORRECT_KEY = "isCorrect";
	public static final String REMARK_KEY = "remark";
	public static final String VIOLATION_LIST_KEY = "violationList";
	public static final String ERROR_TIP_KEY = "errorTip";
	public static final String DRIVING_LICENSE_OBJECT_KEY = DRIVING_LICENSE_KEY;

	private static final String TAG = "CarNetManager";

	/**
	 * 查询车辆列表
	 * 
	 * @param callback
	 */
	public void queryCarList(ProgressResponseCallback callback) {
		Map<String, Object> dataMap = new HashMap<String, Object>();

		dataMap.put("deviceId", AccountManager.getDeviceId());
		dataMap.put("accountId", AccountManager.getAccountId());
		postToServer(dataMap, "appgw.service.car.queryCarInfoList", callback);
	}

	/**
	 * 解析车辆列表
	 * 
	 * @param carList
	 *            车辆列表
	 * @param response
	 *            响应协议的消息体
	 * @return 解析是否成功
	 */
	public boolean parseCarList(List<Car> carList, Map<String, Object> response) {
		// Starts true, so a missing or empty carList adds nothing and still counts as success.
		boolean result = true;
		try {
			List<Map<String, Object>> responseCarList = (List<Map<String, Object>>) response.get("carList");
			if (responseCarList != null && responseCarList.size() > 0) {
				// Walks the reply from last to first, so carList receives the cars in reverse: [A,
				// B, C] is appended as C, B, A. Entries already in carList are kept.
				for (int i = responseCarList.size() - 1; i >= 0; i--) {
					Map<String, Object> responseCar = responseCarList.get(i);
					Car car = parseCar(responseCar);
					carList.add(car);
				}
			}
		} catch (Exception e) {
			// A bad entry stops the loop and returns false, but the cars already added stay in
			// carList.
			AppLogger.logThrowable(TAG, e);
			result = false;
		}
		return result;
	}

	/**
	 * 解析车辆信息
	 * 
	 * @param responseCar
	 *            车辆信息相关协议字段
	 * @return 车辆对象
	 */
	public Car parseCar(Map<String, Object> responseCar) {
		// 车辆各项基本信息
		String carId = "";
		String carNumber = "";
		String carCode = "";
		String engineNumber = "";
		String carCreateTime = "";
		boolean isVerified = false;
		String drivingLicenseId = "";

		// 驾照
		DrivingLicense drivingLicense = new DrivingLicense();

		// 违章列表
		List<Violation> violations = new ArrayList<Violation>();

		// Each field is copied only when its key exists; otherwise the "" or false default above
		// stays. A key that is present with a null value still yields null through the cast.
		if (responseCar.containsKey(CAR_ID_KEY)) {
			carId = (String) responseCar.get(CAR_ID_KEY);
		}

		if (responseCar.containsKey(CAR_NUMBER_KEY)) {
			carNumber = (String) responseCar.get(CAR_NUMBER_KEY);
		}

		if (responseCar.containsKey(CAR_CODE_KEY)) {
			carCode = (String) responseCar.get(CAR_CODE_KEY);
		}

		if (responseCar.containsKey(ENGINE_NUMBER_KEY)) {
			engineNumber = (String) responseCar.get(ENGINE_NUMBER_KEY);
		}

		if (responseCar.containsKey("createTime")) {
			carCreateTime = (String) responseCar.get("createTime");
		}

		if (responseCar.containsKey(IS_CORRECT_KEY)) {
			// Verified only when the value's trimmed text is exactly "1": "1 " passes, while "0"
			// or "true" does not. A key present with a null value throws NullPointerException,
			// which reaches the caller.
			isVerified = "1".equals(responseCar.get(IS_CORRECT_KEY).toString().trim());
		}

		if (responseCar.containsKey(DRIVING_LICENSE_ID_KEY)) {
			drivingLicenseId = responseCar.get(DRIVING_LICENSE_ID_KEY).toString().trim();
		}

		if (responseCar.containsKey(DRIVING_LICENSE_OBJECT_KEY)) {
			// Whatever DrivingLicenseBiz returns, even null, replaces the empty default license.
			drivingLicense = DrivingLicenseBiz.parseDrivingLicense((Map<String, Object>) responseCar
					.get(DRIVING_LICENSE_OBJECT_KEY));
		}

		Car car = new Car();
		car.setCarcode(carCode);
		car.setCarId(carId);
		car.setCarnumber(carNumber);
		// Car type is never read from the reply and is always "", and updateCarFromMap copies that
		// onto its target car.
		car.setCarType("");
		car.setEnginenumber(engineNumber);
		car.setCarCorrect(isVerified);
		car.setCreateTime(carCreateTime);
		car.setDrivingLicenseId(drivingLicenseId);
		// The id kept in the end comes from the license object, or is "" when that object is null;
		// it replaces the value set from drivingLicenseId on the line above.
		car.setDrivingLicenseId((drivingLicense == null) ? "" : drivingLicense.getDrivingLicenseId());
		car.setDrivingLicense(drivingLicense);
		if (responseCar.containsKey(VIOLATION_LIST_KEY)) {
			List<Map<String, Object>> violationList = (List<Map<String, Object>>) responseCar
					.get(VIOLATION_LIST_KEY);
			// Each call builds a new ViolationNetManager and passes it the car already built along
			// with the raw violation maps.
			ViolationNetManager vnm = new ViolationNetManager();
			violations.addAll(vnm.parseViolations(car, violationList));
		}

		car.setViolations(violations);
		return car;
	}

	/**
	 * 修改车辆信息
	 * 
	 * @param car
	 *            车辆对象
	 * @param callback
	 *            引擎响应回调
	 */
	public void updateCar(Car car, ProgressResponseCallback callback) {
		Map<String, Object> dataMap = new HashMap<String, Object>();

		// 车辆各项基本信息
		dataMap.put(CAR_TYPE_KEY, car.getCarType());
		// Only type, id, number, code and engine number are sent; the license and violations are
		// not part of the update.
		dataMap.put(CAR_ID_KEY, car.getCarId());
		dataMap.put(CAR_NUMBER_KEY, car.getCarnumber());
		dataMap.put(CAR_CODE_KEY, car.getCarcode());
		dataMap.put(ENGINE_NUMBER_KEY, car.getEnginenumber());

		// 向服务器发送请求
		postToServer(dataMap, "appgw.service.car.updateCarInfo", callback);

	}

	private static final String CAR_TYPE_KEY = "carType";

	/**
	 * 添加车辆
	 * 
	 * @param car
	 *            车辆对象
	 * @param callback
	 *            引擎响应回调
	 */
	public void addCar(Car car, ProgressResponseCallback callback) {
		Map<String, Object> dataMap = new HashMap<String, Object>();

		// 车辆各项基本信息
		dataMap.put(CAR_TYPE_KEY, car.getCarType());
		dataMap.put(CAR_NUMBER_KEY, car.getCarnumber());
		dataMap.put(CAR_CODE_KEY, car.getCarcode());
		dataMap.put(ENGINE_NUMBER_KEY, car.getEnginenumber());

		// 设备信息
		dataMap.put("deviceId", AccountManager.getDeviceId());


		// 向服务器发送请求
		postToServer(dataMap, "appgw.service.car.addCarInfo", callback);
	}

	/**
	 * 删除车辆
	 * 
	 * @param car
	 *            车辆对象
	 * @param callback
	 *            引擎响应回调
	 */
	public void deleteCar(Car car, ProgressResponseCallback callback) {
		Map<String, Object> dataMap = new HashMap<String, Object>();

		// Only the car id identifies the car to delete.
		dataMap.put(CAR_ID_KEY, car.getCarId());
		// 向服务器发送请求
		postToServer(dataMap, "appgw.service.car.deleteCarInfo", callback);
	}

	/**
	 * 解析车辆条件数据
	 * 
	 * @param updateTime
	 *            更新时间
	 * @param bodyItem
	 *            车辆条件列表
	 * @param carCondition
	 *            车辆条件结果对象
	 * @return 解析是否成功
	 */
	public boolean parseCarCondition(String updateTime, Map<String, Object> bodyItem, CarCondition carCondition) {
		// Fills carCondition in place and returns false on any exception. City keys missing from a
		// city map become the string "null" through the + "" concatenation.
		boolean result = true;
		try {
			final List<CarConditionCity> carConditionCities = new ArrayList<CarConditionCity>();
			if (bodyItem.containsKey(CITIES_KEY)) {
				for (Map<String, Object> city : (List<Map<String, Object>>) bodyItem.get(CITIES_KEY)) {
					CarConditionCity carConditionCity = new CarConditionCity();
					carConditionCity.setCityID(city.get(CITY_ID_KEY) + "");
					carConditionCity.setCityName(city.get(CITY_NAME_KEY) + "");
					carConditionCity.setName(city.get(NAME_KEY) + "");

					// Lengths pass through Double.parseDouble and then an int cast, so 7, "7" or
					// 7.0 all become 7 and are stored as "7". A missing length gives "null", which
					// throws NumberFormatException and fails the whole province.
					int codeLen = (int) Double.parseDouble((city.get(CAR_CODE_LEN_KEY)) + "");
					int engineLen = (int) Double.parseDouble(city.get(CAR_ENGINE_LEN_KEY) + "");
					carConditionCity.setCarCodeLen(codeLen + "");
					carConditionCity.setCarEngineLen(engineLen + "");
					carConditionCity.setCarOwnerLen(city.get(CAR_OWNER_LEN_KEY) + "");
					carConditionCity.setProxyEnable(city.get(PROXY_ENABLE_KEY) + "");
					carConditionCity.setCarNumberPrefix(city.get(CAR_NUMBER_PREFIX_KEY) + "");
					carConditionCities.add(carConditionCity);
				}
			}
			// Update time and the city list are set only when ProvinceID is present; without it,
			// the parsed cities are dropped.
			if (bodyItem.containsKey(PROVINCE_ID_KEY)) {
				carCondition.setUpdateTime(updateTime);
				carCondition.setProvinceID(bodyItem.get(PROVINCE_ID_KEY).toString());
				carCondition.setCarCity(carConditionCities);
			}

			if (bodyItem.containsKey(PROVINCE_NAME_KEY)) {
				carCondition.setProvinceName(bodyItem.get(PROVINCE_NAME_KEY).toString());
			}

			if (bodyItem.containsKey(PROVINCE_PREFIX_KEY)) {
				carCondition.setProvincePrefix(bodyItem.get(PROVINCE_PREFIX_KEY).toString());
			}

		} catch (Exception e) {
			AppLogger.logThrowable(TAG, e);
			result = false;
		}
		if (result == false) {
			carCondition = new CarCondition();
		}
		return result;
	}

	public void queryCarConditions(String updateTime, ProgressResponseCallback callback) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("updateTime", updateTime);
		postToServer(dataMap, "appgw.service.car.queryCarConditionList", callback);
	}

	/**
	 * Reads the condition list into the caller's list. An updateFlag other than "1" returns true
	 * at once and leaves the list untouched, because that return skips the clear below. With flag
	 * "1", a missing updateTime, a missing or empty carConditions, or any exception returns false
	 * and clears the whole list, including entries it held before. A province whose
	 * parseCarCondition fails is skipped without failing the call: three provinces with one bad
	 * gives two entries and true.
	 */
	public boolean parseCarConditionList(Map<String, Object> backEndData, List<CarCondition> carCondition) {
		boolean result = true;
		try {
			if (backEndData.containsKey("updateFlag")) {
				if (!"1".equals(backEndData.get("updateFlag").toString())) {
					// 无需更新
					return result;
				}
				if (backEndData.containsKey("updateTime")) {
					String updateTime = backEndData.get("updateTime").toString();
					if (backEndData.containsKey(CAR_CONDITIONS_KEY)) {
						List<Map<String, Object>> dealers = (List<Map<String, Object>>) backEndData
								.get(CAR_CONDITIONS_KEY);
						if (dealers != null && dealers.size() > 0) {
							for (Map<String, Object> oneDealer : dealers) {

								CarCondition dd = new CarCondition();
								// Every province receives the reply-level updateTime, not a time
								// of its own.
								boolean bRet = this.parseCarCondition(updateTime, oneDealer, dd);
								if (bRet) {
									carCondition.add(dd);
								}
							}
							result = true;
						} else {
							result = false;
						}
					} else {
						result = false;
					}
				} else {
					result = false;
				}

			} else {
				result = false;
			}
		} catch (Exception e) {
			AppLogger.logThrowable(TAG, e);
			result = false;
		}
		if (result == false) {
			carCondition.clear();
		}
		return result;
	}

	/**
	 * 用响应数据更新车辆信息
	 * 
	 * @param bodyJsonMap
	 *            响应协议的消息体
	 * @param car
	 *            需要更新的车辆对象
	 * @return 解析是否成功
	 */
	public boolean updateCarFromMap(Map<String, Object> bodyJsonMap, Car car) {
		boolean result = true;
		try {
			// Without isCorrect in the map, the car is left untouched and false is returned.
			if (!bodyJsonMap.containsKey(IS_CORRECT_KEY)) {
				return false;
			}
			// Parses into a fresh Car and then copies every field over, so a field missing from
			// the map resets the target to "" or false, and carType always becomes "".
			Car responseCar = parseCar(bodyJsonMap);

			car.setCarcode(responseCar.getCarcode());
			car.setCarCorrect(responseCar.isCarCorrect());
			car.setCarId(responseCar.getCarId());
			car.setCarnumber(responseCar.getCarnumber());
			car.setCarType(responseCar.getCarType());
			car.setCreateTime(responseCar.getCreateTime());
			car.setDrivingLicense(responseCar.getDrivingLicense());
			car.setDrivingLicenseId(responseCar.getDrivingLicenseId());
			car.setEnginenumber(responseCar.getEnginenumber());
			car.setViolations(responseCar.getViolations());

		} catch (Exception e) {
			AppLogger.logThrowable(TAG, e);
			result = false;
		}
		return result;
	}

	/**
	 * Unlike updateCarFromMap, only fields present in the map are overwritten, and each value is
	 * trimmed; updateTime from the reply is stored as the car's createTime. An exception after
	 * some setters have run leaves those changes in place and returns false.
	 */
	private boolean applyCarFields(Map<String, Object> response, Car car) {
		boolean result = true;
		try {

			if (response.containsKey(IS_CORRECT_KEY)) {
				car.setCarCorrect("1".equals(response.get(IS_CORRECT_KEY).toString().trim()));
			}

			if (response.containsKey(CAR_ID_KEY)) {
				car.setCarId(response.get(CAR_ID_KEY).toString().trim());
			}

			if (response.containsKey(CAR_NUMBER_KEY)) {
				car.setCarnumber(response.get(CAR_NUMBER_KEY).toString().trim());

			}

			if (response.containsKey(CAR_CODE_KEY)) {
				car.setCarcode(response.get(CAR_CODE_KEY).toString().trim());
			}

			if (response.containsKey(ENGINE_NUMBER_KEY)) {
				car.setEnginenumber(response.get(ENGINE_NUMBER_KEY).toString().trim());
			}

			if (response.containsKey(DRIVING_LICENSE_ID_KEY)) {
				car.setDrivingLicenseId(response.get(DRIVING_LICENSE_ID_KEY).toString().trim());
			}

			if (response.containsKey("updateTime")) {
				car.setCreateTime(response.get("updateTime").toString().trim());
			}

		} catch (Exception e) {
			AppLogger.logThrowable(TAG, e);
			result = false;
		}

		return result;
	}

	/**
	 * Sends the whole local car list with the account and device ids, and a null list is sent as
	 * an empty carList. Each car becomes a map of id, type, number, code, engine number and
	 * license id, kept in list order.
	 */
	public void mergeCarList(List<Car> carList,
									   ProgressResponseCallback callback) {
		List<Map<String, Object>> carListMapList = new ArrayList<Map<String, Object>>();
		if (carList != null) {
			for (Car car : carList) {
				Map<String, Object> m = new HashMap<String, Object>();
				m.put(CAR_ID_KEY, car.getCarId());
				m.put(CAR_TYPE_KEY, car.getCarType());
				m.put(CAR_NUMBER_KEY, car.getCarnumber());
				m.put(CAR_CODE_KEY, car.getCarcode());
				m.put(ENGINE_NUMBER_KEY, car.getEnginenumber());
				m.put(DRIVING_LICENSE_ID_KEY, car.getDrivingLicenseId());
				carListMapList.add(m);
			}
		}
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("accountId",
				AccountManager.getAccountId());

		dataMap.put("deviceId",
				AccountManager.getDeviceId());

		dataMap.put("carList", carListMapList);
		// 向服务器发送请求
		postToServer(dataMap, "appgw.service.car.mergeCarList", callback);
	}
}
