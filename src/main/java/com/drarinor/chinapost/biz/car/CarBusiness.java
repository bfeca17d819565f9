/*
 * Gives screens one entry point for car data. Local reads and writes go through CarManager2 and
 * CarConditionManager, and add, update, verify, list, condition and sync requests go through
 * CarNetManager. Each network method wraps the caller's callback in a handler of this package,
 * which receives the reply and calls back. The handlers in turn call into this class, for example
 * handleAddCarRsp to parse a car reply and saveCarConditions to store fresh conditions. The class
 * has no fields; managers are created anew for each call.
 */
package com.drarinor.chinapost.biz.car;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.Car;
import com.drarinor.chinapost.bean.CarCondition;
import com.drarinor.chinapost.biz.dao2.CarConditionManager;
import com.drarinor.chinapost.biz.dao2.CarManager2;
import com.drarinor.chinapost.biz.net.netManager.CarNetManager;
import com.drarinor.chinapost.biz.util.config.EpoSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarBusiness {

	

    public interface CarLoadCallback {
        void onTokenExpired();
        void onCarsLoaded(List<Car> cars, String msg, boolean isSuccess);
    }

    public void loadCarsFromNet(CarLoadCallback callback) {
        // LoadCarsHandler parses the reply and stores driving licenses, but it does not save the
        // cars; callers that want them kept locally must call saveCars.
        LoadCarsHandler handler = new LoadCarsHandler(this, callback);
        new CarNetManager().queryCarList(handler);
    }

    public List<Car> getLocalCars() {
        return new CarManager2().getAllCars();
    }

    public Car getCarById(String carId) {
        return new CarManager2().getCarById(carId);
    }

    /** -----------------------about car condition rule-------------------- */

    /**
     * Get all car condition
     * 
     * @return
     */
    public static List<CarCondition> getCarConditions() {
        // Static so it can be called without an instance, as loadCarConditionsFromNet does to find
        // the local version.
        return new CarConditionManager().getAllCarConditions();
    }

    /**
     * replace local car condition
     * 
     * @param list
     * @return
     */
    public boolean saveCarConditions(List<CarCondition> list) {
        return new CarConditionManager().replaceCarConditions(list);
    }

    /**
     * save car list to local db
     * 
     * @param list
     * @return
     */
    public boolean saveCars(List<Car> list) {
        return new CarManager2().replaceCars(list);
    }

    /**
     * save single car
     * @param item
     */
    public void saveCar(Car item) {
        new CarManager2().saveCar(item);
    }

    /**
     * add new car to net server
     * 
     * @param car
     * @param callback
     */
    public void addCarToNet(Car car, final CarSaveCallback callback) {
        AddCarHandler handler = new AddCarHandler(this, callback);
        new CarNetManager().addCar(car, handler);

    }

    /**
     * update car info to net server
     * 
     * @param car
     * @param callback
     */
    public void updateCarToNet(Car car, final CarSaveCallback callback) {
        UpdateCarHandler handler = new UpdateCarHandler(this, callback);
        new CarNetManager().updateCar(car, handler);
    }

    /**
     * verify car on net server
     * 
     * @param car
     * @param callback
     */
    public void verifyCarOnNet(Car car, final CarVerifyCallback callback) {
        // VerifyCarHandler maps the reply onto CarVerifyCallback; any code other than OK, timeout
        // and token becomes a failure carrying the server message.
        VerifyCarHandler handler = new VerifyCarHandler(this, callback);
        new CarNetManager().deleteCar(car, handler);
    }

    /**
     * delete car from local db
     * 
     * @param car
     */
    public void deleteLocalCar(Car car) {
        new CarManager2().deleteCar(car);
    }

    /**
     * 车辆状态回调
     */
    public interface CarSaveCallback {
        void onTokenExpired();
        /**
         * isSuccess tells whether the reply parsed. carCorrect and carId come from the parsed car,
         * or are false and empty on network errors. msg is empty only when the car was correct.
         */
        void onResult(boolean isSuccess, boolean carCorrect, String carId, String msg);
    }

    /**
     * callback of car verify
     */
    public interface CarVerifyCallback {
        void onTokenExpired();
        void onResult(boolean isSuccess, boolean carCorrect, String msg);
    }

    /**
     * 解析车辆
     * 
     * @param version
     * @param rsp
     * @param c
     */
    public boolean updateCarCondition(String version, Map<String, Object> rsp, CarCondition c) {
        CarNetManager mgr = new CarNetManager();
        // parseCarCondition fills c in place from rsp and returns whether that worked.
        return mgr.parseCarCondition(version, rsp, c);
    }

    /** -----------------------about car condition rule-------------------- */
    public void loadCarConditionsFromNet() {
        CarConditionHandler handler = new CarConditionHandler(this);
        List<Car> cars = new ArrayList<Car>();
        
        List<CarCondition> list = CarBusiness.getCarConditions();
        // The update time of the first stored condition is sent as the version. When nothing is
        // stored, version stays empty. Whatever non-empty list comes back is stored by
        // CarConditionHandler.
        String version = "";
        if (list.size() > 0) {
            CarCondition localCondition = list.get(0);
            version = localCondition.getUpdateTime();
        }

        CarNetManager service = new CarNetManager();
        service.queryCarConditions(version, handler);
    }

    public int getCount() {
        EpoSettings setting = new EpoSettings();
        // Returns the configured maximum car count from EpoSettings, not the number of cars
        // stored.
        return setting.getMaxCarCount();
    }

    // car sync
    public interface SyncCallback {
        void onTokenExpired();
        void onSuccess();
        void onTimeout();
    }

    public void syncCarsToNet(List<Car> myCars, final SyncCallback callback) {
        // Timeout and token-expired replies reach the callback through SyncCarsHandler.
        SyncCarsHandler handler = new SyncCarsHandler(this, callback);
        new CarNetManager().mergeCarList(myCars, handler);
    }
    
    /**
     * Shared by AddCarHandler and UpdateCarHandler. Fills car in place from the reply map and
     * returns whether CarNetManager accepted the data.
     */
    boolean handleAddCarRsp(Map<String, Object> rsp, Car car) {
    	boolean isSuccess = new CarNetManager().updateCarFromMap(rsp, car);
    	AppLogger.debug("-->", "HandleAddCarRsp:"+car.toString());
        return isSuccess;
    }


	public static String formatPlateNumber(String plateNumber) {
		String result = plateNumber;
		
		// Inserts a space after the first two characters: "AB1234" becomes "AB 1234". Null, empty
		// or two-character input is returned unchanged.
		if (!TextUtils.isEmpty(plateNumber) && plateNumber.length() > 2) {
			result = plateNumber.substring(0, 2) + " " + plateNumber.substring(2, plateNumber.length());
		}
		return result;
		
	}

}
