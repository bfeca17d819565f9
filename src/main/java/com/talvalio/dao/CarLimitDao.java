/*
 * Keeps vehicle restriction rows, each tied to a city and a car number, behind one shared dao
 * instance. saveCarLimits swaps the whole table for a new list in one transaction through
 * BaseDao.replaceAll. The getters match rows on the limit_city or car_number column and log query
 * errors instead of throwing.
 */
package com.talvalio.dao;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.model.entity.CarLimit;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 限行车辆
 */
public class CarLimitDao extends BaseDao<CarLimit> {


    private static BaseDao<CarLimit> instance;
    private static final String TAG = "CarLimitDao";
    static {
        instance = getInstance();
    }

    public static BaseDao<CarLimit> getInstance() {
        if (instance == null) {
            synchronized (CarLimitDao.class){
                if (instance == null) {
                    instance = new CarLimitDao();
                }
            }
        }
        return instance;
    }

    /**
     * 保存本地限行车辆信息
     */
    public static void saveCarLimits(List<CarLimit> datas){
        try {
            // The table is dropped and rebuilt, then each item is inserted; on a SQLException the
            // error is only logged and the caller gets no signal.
            instance.replaceAll(CarLimit.class,datas);
        } catch (SQLException e) {
            AppLogger.logThrowable(TAG,e);
        }
    }

    /**
     * 获取指定城市的限行信息
     */
    public static List<CarLimit> getByCity(String limitCity){
        List<CarLimit> carLimits = new ArrayList<>();
        Map<String,Object> map = new HashMap<>();
        map.put("limit_city",limitCity);
        try {
            // On a query error the empty list created above is returned, so callers get an empty
            // list and not null.
            carLimits = instance.queryByFields(map,CarLimit.class);
        } catch (SQLException e) {
            AppLogger.logThrowable(TAG,e);
        }
        return carLimits;
    }

    /**
     * 根据车牌号获取限行信息
     */
    public static CarLimit getByCarNumber(String carNumber){
        List<CarLimit> carLimits = new ArrayList<>();
        Map<String,Object> map = new HashMap<>();
        map.put("car_number",carNumber);
        try {
            carLimits = instance.queryByFields(map,CarLimit.class);
        } catch (SQLException e) {
            AppLogger.logThrowable(TAG,e);
        }
        // Only the first matching row is returned; no match or an error gives null.
        return carLimits!=null&&carLimits.size()>0?carLimits.get(0):null;
    }
    
    /**
     * 获取指定城市的限行信息
     */
    public static CarLimit getFirstByCity(String limitCity){
        List<CarLimit> carLimits = new ArrayList<>();
        Map<String,Object> map = new HashMap<>();
        map.put("limit_city",limitCity);
        try {
            carLimits = instance.queryByFields(map,CarLimit.class);
        } catch (SQLException e) {
            AppLogger.logThrowable(TAG,e);
        }
        // Same lookup as getByCity, but only the first row is returned, or null when none matches
        // or the query fails.
        return carLimits!=null&&carLimits.size()>0?carLimits.get(0):null;
    }
}
