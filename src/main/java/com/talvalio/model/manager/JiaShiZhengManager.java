/*
 * Stores driving licenses through JiaShiZhengDao together with their linked vehicle-class rows,
 * which it handles directly through JiaShiZhengCarDao or through JiaShiZhengCarManager. A save or
 * delete touches both tables inside one transaction, so a license and its vehicle-class rows
 * change together. Reads load the license rows first and then attach each license's vehicle-class
 * list from the second table. resetAllRecords reloads everything in order: it clears the
 * vehicle-class table, saves each license's rows, then replaces the license table. Failures are
 * logged and returned as false, null or an empty list.
 */
package com.talvalio.model.manager;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.dao.JiaShiZhengCarDao;
import com.talvalio.dao.JiaShiZhengDao;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.JiaShiZheng;
import com.talvalio.model.entity.JiaShiZhengCar;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 驾驶证管理类
 * 
 */
public class JiaShiZhengManager {
    
    public static final String TAG = "JiaShiZhengManager";

    /**
     * 保存JiaShiZheng信息
     * @param zheng
     */
    public static boolean saveOrUpdateJiaShiZheng(final JiaShiZheng zheng) {
        // A null license skips the transaction and returns false.
        boolean success = false;
        
        try {
            if (zheng != null) {
                Callable<Object> callable = new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        
                        //更新驾驶证信息到本地数据库
                        Map<String,Object> queryFields = new HashMap<>();
                        // The license id is the key both for finding an existing license row and
                        // for finding its vehicle-class rows.
                        queryFields.put("jia_shi_zheng_id", zheng.getJiaShiZhengId());

                        // Each later step overwrites result, so only the last database call
                        // decides the returned value.
                        int result = -1;
                        List<JiaShiZheng> sameJiaShiZheng = JiaShiZhengDao.getInstance().queryByFields(queryFields, JiaShiZheng.class);
                        // An existing row with the same id is updated in place; otherwise a new
                        // row is created.
                        if (sameJiaShiZheng != null && sameJiaShiZheng.size() > 0) {
                            result = JiaShiZhengDao.getInstance().update(zheng);
                        } else {
                            result = JiaShiZhengDao.getInstance().create(zheng);                            
                        }
                        
                        //更新驾驶证对象 - 车辆id列表
                        Map<String,Object> existData = new HashMap<>();
                        existData.put("jia_shi_zheng_id", zheng.getJiaShiZhengId());
                        List<JiaShiZhengCar> existDatas = JiaShiZhengCarDao.getInstance().queryByFields(existData,JiaShiZhengCar.class);
                        // Old vehicle-class rows are deleted only when the license already
                        // existed; for a new license they are left as found before the new rows
                        // are added.
                        if (sameJiaShiZheng != null && sameJiaShiZheng.size() > 0) {

                            result = JiaShiZhengCarDao.getInstance().deleteAll(existDatas,JiaShiZhengCar.class);
                        }
                        //创建新的车辆对象列表
                        for (JiaShiZhengCar car:zheng.getJiaShiZhengCarList()){
                            // Every row from the license's vehicle-class list is inserted, and the
                            // count from the last insert becomes the result.
                            result = JiaShiZhengCarDao.getInstance().create(car);
                        }
                        
                        // With an empty vehicle-class list, the result comes from the delete, or
                        // from the update or create if no delete ran.
                        return result > 0 ? true:false;
                    }
                };
                // The transaction is opened on the license DAO, but it wraps the vehicle-class
                // calls too; any exception inside it rolls them back together and is logged below
                // as false.
                success = (boolean)JiaShiZhengDao.getInstance().runInTransaction(callable);
            }
        } catch (SQLException e){
            AppLogger.logError(TAG, "save or update JiaShiZheng by ormlite", e);
            success = false;
        } catch (Exception e) {
            AppLogger.logError(TAG, "save or update JiaShiZheng by ormlite", e);
            success = false;
        }
        return success;
    }
    
    /**
     * 根据jiaShiZhengId 获取本地存储的JiaShiZheng信息
     */
    public static JiaShiZheng getJiaShiZheng(String jiaShiZhengId) {
        JiaShiZheng zheng = null;
        try {
            Map<String,Object> oldDatas = new HashMap<>();
            oldDatas.put("jia_shi_zheng_id", jiaShiZhengId);
            List<JiaShiZheng> shiZhengs = JiaShiZhengDao.getInstance().queryByFields(oldDatas,JiaShiZheng.class);
            // Null is returned when no license has this id; when several match, the first is used.
            if (null != shiZhengs && shiZhengs.size() > 0){
                zheng = shiZhengs.get(0);
                List<JiaShiZhengCar> carList = JiaShiZhengCarManager.getCarByJiaShiZhengId(zheng.getJiaShiZhengId());
                if (null != carList && carList.size() > 0){
                    // The vehicle-class list is attached only when it has rows, so a license
                    // without classes keeps whatever list it already held.
                    zheng.setJiaShiZhengCarList(carList);
                }
            }
        } catch (SQLException e) {
            AppLogger.logError(TAG, "Fail to get JiaShiZheng with "+jiaShiZhengId + "by use ormlite", e);
        } catch (Exception e){
            AppLogger.logError(TAG, "An error occur in getJiaShiZheng("+jiaShiZhengId+")", e);
        }
        return zheng;
    }
    
    /**
     * 删除指定的驾驶证
     * @param zheng
     */
    public static boolean deleteJiaShiZheng(final JiaShiZheng zheng) {
        boolean success = false;
        // The license must not be null, because its id is read before any check; an empty id
        // returns false without database work.
        if (!TextUtils.isEmpty(zheng.getJiaShiZhengId())){
            try {
                Callable<Object> callable = new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        //在找到这个jiaShiZhengId 的车辆，把驾驶证id置空
                        Car car = CarManager.getCarByJSZId(zheng.getJiaShiZhengId());
                        // The car linked to this license, if any, has its license id cleared on
                        // the object returned by CarManager.
                        if (car != null){
                            car.setJiaShiZhengId("");
                        }
                        //获取关联的准驾车型对象
                        Map<String,Object> oldDatas = new HashMap<>();
                        oldDatas.put("jia_shi_zheng_id", zheng.getJiaShiZhengId());
                        List<JiaShiZhengCar> existDatas = JiaShiZhengCarDao.getInstance().queryByFields(oldDatas,JiaShiZhengCar.class);
                        if (null != existDatas && existDatas.size() > 0){
                            JiaShiZhengCarDao.getInstance().deleteAll(existDatas,JiaShiZhengCar.class);
                        }
                        
                        //删除驾驶证本身
                        JiaShiZhengDao.getInstance().delete(zheng);
                        
                        return true;
                    }
                };
                // Clearing the car link, deleting the vehicle-class rows and deleting the license
                // all run in one transaction; any exception is logged and gives false.
                success = (boolean)JiaShiZhengCarDao.getInstance().runInTransaction(callable);
            } catch (SQLException e){
                AppLogger.logError(TAG, "save or update JiaShiZhengCar by ormlite", e);
                success = false;
            } catch (Exception e) {
                AppLogger.logError(TAG, "save or update JiaShiZhengCar by ormlite", e);
                success = false;
            }
        }
        return success;
    }
    
    /**
     * 获取所有的驾驶证信息
     */
    public static List<JiaShiZheng> getAllJiaShiZheng(){
        
        List<JiaShiZheng> zhengList = null;
        try {
            zhengList = JiaShiZhengDao.getInstance().queryAll(JiaShiZheng.class);
            // i tracks the loop position so that each license's vehicle-class list is set on the
            // same list element being visited.
            int i = 0;
            for(JiaShiZheng zheng : zhengList){
                List<JiaShiZhengCar> carList = JiaShiZhengCarManager.getCarByJiaShiZhengId(zheng.getJiaShiZhengId());
                if (null != carList && carList.size() > 0){
                    zhengList.get(i).setJiaShiZhengCarList(carList);
                }
                i++;
            }
        } catch (SQLException e) {
            AppLogger.logError(TAG, "Fail to get all jia shi zheng by use ormlite", e);
        }
        if(zhengList == null){
            zhengList = new ArrayList<>();
        }
        
        return zhengList;
    }

    public static boolean resetAllRecords(List<JiaShiZheng> allJiaShiZheng) {
        boolean result;
        try {
            // The vehicle-class table is emptied first so that rows for licenses absent from the
            // new list do not remain.
            JiaShiZhengCarManager.ClearShiZhengCarTable();

            for (JiaShiZheng zheng : allJiaShiZheng) {
                // Each license's rows are saved in their own transaction; a license with a null or
                // empty list saves nothing.
                JiaShiZhengCarManager.saveOrUpdateJiaShiZheng(zheng.getJiaShiZhengCarList());
            }
            // The license table is replaced last; true means only that this replace did not throw
            // SQLException, because the clear and per-license save results are not checked.
            JiaShiZhengDao.getInstance().replaceAll(JiaShiZheng.class,allJiaShiZheng);
            result = true;
        } catch (SQLException e) {
            AppLogger.logThrowable(TAG, e);
            result = false;
        }
        return result;
    }
}
