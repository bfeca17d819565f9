/*
 * Manages the license-to-vehicle-class rows linked to driving licenses by the jia_shi_zheng_id
 * column, through JiaShiZhengCarDao. Saving a list first deletes every row that shares the list's
 * license id and then inserts the new rows, all inside one transaction, so a license's set of rows
 * is replaced as a whole. Lookups and deletes are keyed by that id, and an empty id short-circuits
 * without touching the database. Errors are logged and turned into a false result or an empty
 * list, never thrown.
 */
package com.talvalio.model.manager;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.dao.JiaShiZhengCarDao;
import com.talvalio.model.entity.JiaShiZhengCar;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 *  驾驶证准驾车型对象管理类<br/>
 */
public class JiaShiZhengCarManager {

    public static final String TAG = "JiaShiZhengCarManager";
    
    /**
     * Callers must pass rows that all belong to one license, since only the first row's id decides
     * which old rows are removed; a null or empty list returns false without any database work.
     */
    public static boolean saveOrUpdateJiaShiZheng(final List<JiaShiZhengCar> carList){
        boolean success = false;
        
        if (carList != null && carList.size() > 0){
            try {
                Callable<Object> callable = new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {

                        //查询并删除已存在的车辆对象列表
                        Map<String,Object> oldDatas = new HashMap<>();
                        // The first row's license id is the key for the delete.
                        oldDatas.put("jia_shi_zheng_id", carList.get(0).getJiaShiZhengId());
                        List<JiaShiZhengCar> existDatas = JiaShiZhengCarDao.getInstance().queryByFields(oldDatas,JiaShiZhengCar.class);
                        // result starts at -1 so that an empty delete with no inserts would yield
                        // false; in practice the list is non-empty, so the last create decides it.
                        int result = -1;
                        if (null != existDatas && existDatas.size() > 0){
                            result = JiaShiZhengCarDao.getInstance().deleteAll(existDatas,JiaShiZhengCar.class);
                        }
                        
                        //创建新的车辆对象列表
                        for (JiaShiZhengCar car : carList){
                            result = JiaShiZhengCarDao.getInstance().create(car);
                        }
                        
                        // True only when the last inserted row reports a positive count; earlier
                        // inserts and the delete do not affect the value.
                        return result > 0 ? true:false;
                    }
                };
                // The callable returns a Boolean, so the cast unboxes it; an exception thrown
                // inside the transaction is caught below and gives false.
                success = (boolean) JiaShiZhengCarDao.getInstance().runInTransaction(callable);
            } catch (SQLException e) {
                AppLogger.logError(TAG,"save or update JiaShiZhengCar by ormlite", e);
                success = false;
            } catch (Exception e) {
                AppLogger.logError(TAG,"save or update JiaShiZhengCar by ormlite", e);
                success = false;
            }
        }
        return success;
    }
    
    public static List<JiaShiZhengCar> getCarByJiaShiZhengId(String jiaShiZhengId){
        List<JiaShiZhengCar> carList = new ArrayList<>();
        // A null or empty id skips the query and returns an empty list.
        if (!TextUtils.isEmpty(jiaShiZhengId)){
            try {
                Map<String,Object> condition = new HashMap<>();
                condition.put("jia_shi_zheng_id", jiaShiZhengId);
                List<JiaShiZhengCar> queriedCars = JiaShiZhengCarDao.getInstance().queryByFields(condition,JiaShiZhengCar.class);
                if (null != queriedCars){
                    // Results are copied into the list created above, so the caller always gets a
                    // non-null, modifiable list even when the DAO returns null.
                    carList.addAll(queriedCars);
                }
            } catch (SQLException e) {
                AppLogger.logError(TAG, "Fail to get JiaShiZhengCar with "+jiaShiZhengId + "by use ormlite", e);
            } catch (Exception e){
                AppLogger.logError(TAG, "An error occur in JiaShiZhengCar("+jiaShiZhengId+")", e);
            }
        }
        return carList;
    }

    /**
     * 清空准驾车型关联表的记录
     */
    public static boolean ClearShiZhengCarTable() {
        boolean result = false;

        try {
            // Removes every row of the table regardless of license; true means only that no
            // exception was thrown.
            JiaShiZhengCarDao.getInstance().clearTable(JiaShiZhengCar.class);
            result = true;
        } catch (SQLException e) {
            AppLogger.logThrowable(TAG,e);
        } catch (Exception e) {
            AppLogger.logThrowable(TAG,e);
        }
        return result;
    }

    /**
     * 删除驾驶证关联的准驾车型记录
     * @param jiaShiZhengId 驾驶证id
     */
    public static boolean deleteJiaShiZhengById(final String jiaShiZhengId) {
        boolean success = false;

        // Returns false at once for a null or empty id, without opening a transaction.
        if (!TextUtils.isEmpty(jiaShiZhengId)){
            try {
                Callable<Object> callable = new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        Map<String,Object> oldDatas = new HashMap<>();
                        oldDatas.put("jia_shi_zheng_id", jiaShiZhengId);
                        List<JiaShiZhengCar> existDatas = JiaShiZhengCarDao.getInstance().queryByFields(oldDatas,JiaShiZhengCar.class);

                        if (null != existDatas && existDatas.size() > 0){
                            int result = JiaShiZhengCarDao.getInstance().deleteAll(existDatas, JiaShiZhengCar.class);
                            // False when deleteAll reports zero rows removed, even though matching
                            // rows were found.
                            return (result > 0 ? true : false);
                        }

                        // No matching rows counts as success, so deleting a license without
                        // vehicle classes returns true.
                        return true;
                    }
                };
                // The Boolean from the callable becomes the result; any exception thrown in the
                // transaction is logged and yields false.
                success = (boolean) JiaShiZhengCarDao.getInstance().runInTransaction(callable);
            } catch (SQLException e) {
                AppLogger.logError(TAG,"save or update JiaShiZhengCar by ormlite", e);
                success = false;
            } catch (Exception e) {
                AppLogger.logError(TAG,"save or update JiaShiZhengCar by ormlite", e);
                success = false;
            }
        }

        return success;
    }
}
