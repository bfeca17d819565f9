/*
 * Manages the user's cars in a database table, with an in-memory copy held through a soft
 * reference. Each write (add, update, delete, full reset) runs inside a database transaction and
 * reloads the memory copy from the table, so readers going through getCars see the change. If the
 * memory copy has been collected, getCars reloads it. Lookups by id, plate number or JiaShiZheng
 * id scan that list. A separate static list serves as a one-shot holding area through
 * cacheCarList.
 */
package com.talvalio.model.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.StringUtils;
import com.talvalio.dao.CarDao;
import com.talvalio.model.entity.Car;

import java.lang.ref.SoftReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class CarManager {
    private static final String TAG = "CarManager";
    /**
     * Soft reference to the list last loaded from the database; the garbage collector may clear
     * it, and getCars then reloads.
     */
    private static SoftReference<List<Car>> mCarsSoftReference = null;

    /**
     * Holding list used only by cacheCarList, independent of the database and of the
     * soft-reference cache.
     */
    private static List<Car> listCacheCar = new ArrayList<Car>();

    /**
     * 保存一辆车到数据库,会重置内存中的cars数据
     * 
     * @return 1:操作成功
     *         -1:发生异常
     */
    public static int addCar(final Car car) {
        int res = -1;

        try {
            // Insert and reload run in one transaction. Any exception is logged and leaves res at
            // -1.
            res = CarDao.getInstance().runInTransaction(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    CarDao.getInstance().create(car);
                    resetMemoryCarsFromDb();
                    return 1;
                }
            });
        } catch (Exception e) {
            AppLogger.logThrowable("A Exception accur when addCar by ormlite", e);
        }
        return res;
    }
    /**
     * 更新一辆车到数据库,会重置内存中的cars数据
     * 
     * @return 1:操作成功
     *         -1:发生异常
     */
    public static int updateCar(final Car car) {
        int res = -1;
        try {
            res = CarDao.getInstance().runInTransaction(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    CarDao.getInstance().update(car);
                    // The memory list is rebuilt after the update so getCars reflects the change.
                    resetMemoryCarsFromDb();
                    return 1;
                }
            });
        } catch (Exception e) {
            AppLogger.logThrowable("A Exception accur when updateCar by ormlite", e);
        }
        return res;
    }

    @NonNull
    public static List<Car> getCars() {
        List<Car> cars = null;
        // Served from memory while the soft reference still holds a list, otherwise reloaded. The
        // cached list instance itself is returned, so changes to it reach every caller until the
        // next reload. A failed load yields a new empty list rather than null.
        if (mCarsSoftReference != null && mCarsSoftReference.get() != null) {
            cars = mCarsSoftReference.get();
        } else {
            cars = resetMemoryCarsFromDb();
        }
        return cars != null ? cars : new ArrayList<Car>();
    }

    /**
     * 从数据库获取cars
     */
    @Nullable
    static List<Car> resetMemoryCarsFromDb() {
        List<Car> cars = null;
        try {
            // Cars are ordered by add_time descending, newest first. A failed query leaves the
            // previous soft reference unchanged and returns null.
            cars = CarDao.getInstance().queryBuilder(Car.class).orderBy("add_time", false).query();
        } catch (Exception e) {
            AppLogger.logError(TAG, "A Exception accur when getCars() by ormlite", e);
        }
        if (cars != null) {
            mCarsSoftReference = new SoftReference<List<Car>>(cars);
        }
        return cars;
    }

    @NonNull
    public static Car getCar(String carId) {
        // Falls back to a new empty Car when no car has the id, so callers never receive null.
        Car car = getCarReturnNull(carId);
        if (car == null) {
            return new Car();
        } else {
            return car;
        }
    }

    @Nullable
    public static Car getCarReturnNull(String carId) {
        List<Car> cars = getCars();
        if (cars != null) {
            for (Car car : cars) {
                // Linear scan of the current list; the first car whose id equals carId wins.
                if (car.getCarId().equals(carId)) {
                    return car;
                }
            }
        }
        return null;
    }

    public static String getCarIdByCarNumber(String carNumber) {
        // Stays an empty string when no car has that plate number.
        String carId = "";
        Car car = null;
        List<Car> cars = getCars();
        if (cars != null) {
            for (Car currCar : cars) {
                if (currCar.getCarnumber().equals(carNumber)) {
                    car = currCar;
                    break;
                }
            }
        }
        carId = StringUtils.toSafeString(car != null ? car.getCarId() : "");
        return carId;
    }

    public static void deleteCar(final String carId) {
        // 1.删除数据库车辆记录
        // 2.=》重置内存中cars数据
        try {
            // Only the first row with the given car_id is deleted, and the memory list is reloaded
            // only when a row was actually deleted.
            CarDao.getInstance().runInTransaction(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // 1.删除数据库车辆记录
                    Map<String, Object> matchValues = new HashMap<>();
                    matchValues.put("car_id", carId);
                    List<Car> cars = CarDao.getInstance().queryByFields(matchValues, Car.class);
                    if (cars != null && cars.size() > 0) {
                        Car car = cars.get(0);
                        if (car != null) {
                            CarDao.getInstance().delete(car);
                            resetMemoryCarsFromDb();
                        }
                    }

                    return null;
                }
            });
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when deleteCar(String carid) by ormlite", e);
        }
    }

    public static boolean resetCars(final List<Car> list) {
        // 1.重建数据库车辆表
        // 2.拷贝数据库车辆记录
        // 3.=》重置内存中cars数据
        boolean res = false;
        try {
            // The car table is dropped and recreated, filled with the given list, and reloaded
            // into memory, all in one transaction. On SQLException, res stays false.
            res = (Boolean) CarDao.getInstance().runInTransaction(new Callable<Object>() {

                @Override
                public Boolean call() throws Exception {
                    CarDao.getInstance().recreateTable(Car.class);
                    CarDao.getInstance().addAll(list);
                    resetMemoryCarsFromDb();
                    return true;
                }
            });
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when resetCars by ormlite", e);
        }
        return res;
    }

    /**
     * 获取当前车辆车牌，以“|”分割
     */
    public static String getCarNumbers() {
        // Joins plate numbers in getCars order with '|' between them and none at the end, so cars
        // A, B, C give "A|B|C". No cars give an empty string.
        String carNumbers = "";
        List<Car> cars = getCars();
        if (cars != null) {
            int size = cars.size();
            for (int i = 0; i < size; i++) {
                Car c = cars.get(i);
                if (i == size - 1) {
                    carNumbers += c.getCarnumber();
                } else {
                    carNumbers += c.getCarnumber() + "|";
                }
            }
        }
        return carNumbers;
    }

    /**
     * 根据JSZId获取Car
     */
    @Nullable
    public static Car getCarByJSZId(String jszid) {
        List<Car> cars = getCars();
        if (cars != null) {
            for (Car car : cars) {
                // Returns the first car whose JiaShiZheng id equals jszid, or null when none
                // matches.
                if (car.getJiaShiZhengId().equals(jszid)) {
                    return car;
                }
            }
        }
        return null;
    }

    /**
     * 缓存车辆列表
     *
     * @param list 车辆列表
     * @param isSaveOrClear true 保存缓存，false：清空缓存并输出缓存数据
     * @return 清空缓存并输出缓存数据
     */
    public static List<Car> cacheCarList(List<Car> list, boolean isSaveOrClear) {
        // Saving replaces the held list with the contents of list, which must be non-null, and
        // returns null. Clearing returns a copy of the held cars and empties the held list, so a
        // second clear returns an empty list.
        if (isSaveOrClear) {
            listCacheCar.clear();
            listCacheCar.addAll(list);
            return null;
        } else {
            List<Car> backListCacheCar = new ArrayList<Car>();
            backListCacheCar.addAll(listCacheCar);
            listCacheCar.clear();
            return backListCacheCar;
        }
    }

    @Nullable
    public static Car getEarliestCar() {
        List<Car> cars = CarManager.getCars();
        Car earliestCar = null;
        // Add times are parsed with the pattern yyyy-MM-dd HH:mm:ss, and the car with the smaller
        // value is kept. On a tie the car seen first stays, and with no cars null is returned.
        for (Car car : cars) {
            if (earliestCar != null) {
                String earliestCarAddTime = earliestCar.getAddTime();
                String carAddTime = car.getAddTime();
                long earliestCarAddTimeMills = DateUtil
                        .parseToMillis("yyyy-MM-dd HH:mm:ss", earliestCarAddTime);
                long carAddTimeMills = DateUtil.parseToMillis("yyyy-MM-dd HH:mm:ss", carAddTime);
                if (earliestCarAddTimeMills <= carAddTimeMills) {
                    car = earliestCar;
                }
            }
            earliestCar = car; //第一个车默认为最早添加的车辆
        }
        return earliestCar;
    }
}
