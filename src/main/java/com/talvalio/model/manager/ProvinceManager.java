/*
 * Stores the province and city lists behind a Condition object, and offers single-province lookups
 * and edits through ProvinceDao and CityDao. getCondition rebuilds each Province's city collection
 * from City rows keyed by province_id. resetCondiction writes that structure back by recreating
 * both tables and stamping each city with its province. Errors are logged and replaced by a new
 * Province, -1, an empty Condition or false; resetOnTableDroped touches only a preference value.
 */
package com.talvalio.model.manager;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.MainApplication;
import com.talvalio.common.manager.SPManager;
import com.talvalio.dao.CityDao;
import com.talvalio.dao.ProvinceDao;
import com.talvalio.model.Condition;
import com.talvalio.model.Province;
import com.talvalio.model.entity.City;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ProvinceManager {

    private static final String TAG = "ProvinceManager";

    /**
     * The first row with a matching province_id is returned. A miss or an SQLException gives a
     * new, empty Province, never null.
     */
    public static Province getProvinceByProvinceId(String provinceId) {

        Map<String, Object> conditionMap = new HashMap<>();
        conditionMap.put("province_id", provinceId);
        Province province = null;
        try {
            List<Province> provinces = ProvinceDao.getInstance().queryByFields(conditionMap, Province.class);
            if (provinces != null && provinces.size() > 0) {
                province = provinces.get(0);
            }
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception occur when getProvinceByProvinceId by ormlite", e);
        }

        if (province == null) {
            province = new Province();
        }
        return province;
    }

    public static int deleteProvinceByProvinceId(final String provinceId) {

        int status = -1;
        try {
            status = (int) ProvinceDao.getInstance().runInTransaction(new Callable<Object>() {

                @Override
                public Integer call() throws Exception {

                    // When no province matches, delete receives the new empty Province from
                    // getProvinceByProvinceId. The method returns delete's count, or -1 if the
                    // transaction throws SQLException.
                    Province province = getProvinceByProvinceId(provinceId);
                    return ProvinceDao.getInstance().delete(province);
                }
            });
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception occur when deleteProvinceByProvinceId by ormlite", e);
        }
        return status;
    }

    public static int addProvince(final Province province) {

        int status = -1;
        try {
            // Returns create's row count, or -1 after a logged SQLException.
            status = ProvinceDao.getInstance().create(province);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception occur when addProvince by ormlite", e);
        }
        return status;
    }

    public static Condition getCondition() {

        List<Province> provinces = null;
        try {
            // Provinces and their cities are read in one transaction. Each province receives the
            // City rows whose province_id equals its getProvinceID(), and a new condition map is
            // built per province.
            provinces = ProvinceDao.getInstance().runInTransaction(new Callable<List<Province>>() {

                @Override
                public List<Province> call() throws Exception {
                    List<Province> tmps = ProvinceDao.getInstance().queryAll(Province.class);
                    Map<String, Object> conditionMap;
                    for (Province province : tmps) {
                        String provinceId = province.getProvinceID();
                        conditionMap = new HashMap<String, Object>();
                        conditionMap.put("province_id", provinceId);

                        List<City> cities = CityDao.getInstance().queryByFields(conditionMap, City.class);
                        province.setCities(cities);
                    }
                    return tmps;
                }
            });
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception occur when get all provinces in getCondition() by ormlite", e);
        }

        // A failed read still yields a Condition, wrapping an empty province list.
        if (provinces == null) {
            provinces = new ArrayList<Province>();
        }
        return new Condition(provinces);
    }

    public static boolean resetCondiction(Condition condition) {

        // condition must be non-null. A null province list returns false without touching the
        // database.
        final List<Province> provinces = condition.getProvinces();
        boolean flag = false;
        if (provinces != null) {
            try {
                flag = (ProvinceDao.getInstance().runInTransaction(new Callable<Boolean>() {

                    @Override
                    public Boolean call() throws Exception {
                        // Both tables are recreated before any insert, and provinces are
                        // bulk-added first. Each city is then linked to its province by object and
                        // by id before its own insert.
                        ProvinceDao.getInstance().recreateTable(Province.class);
                        CityDao.getInstance().recreateTable(City.class);
                        ProvinceDao.getInstance().addAll(provinces);
                        for (Province province : provinces) {
                            Collection<City> cities = province.getCities();
                            if (cities != null) {
                                for (City city : cities) {
                                    city.setProvince(province);
                                    city.setProvinceId(province.getProvinceID());
                                    CityDao.getInstance().create(city);
                                }
                            }
                        }
                        return true;
                    }
                }));
            } catch (SQLException e) {
                AppLogger.logError(TAG, "A Exception occur when resetTable by ormlite", e);
            } catch (Exception e) {
                // Non-SQL exceptions thrown inside the transaction are caught here too, and also
                // leave the result false.
                AppLogger.logError(TAG, "A Exception occur when resetTable by ormlite", e);
            }
        }
        return flag;
    }

    public static void resetOnTableDroped() {

        // Writes an empty string under the addCarPrinceUpdateTime key, using the application
        // instance as context. No table is read or changed.
        SPManager.putString(MainApplication.getInstance(), "addCarPrinceUpdateTime", "");
    }
}
