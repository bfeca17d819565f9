/*
 * Keeps AppSettingModel rows in a local table through AppSettingDao, offering bulk replacement,
 * filtered reads and single-row writes. Rows are looked up by model_id together with status "1",
 * by id, or by umengEventId. Every SQLException is caught and logged, so callers see a fallback
 * value instead: an empty list, null, or -1, depending on the method.
 */
package com.talvalio.model.manager;

import android.support.annotation.Nullable;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.dao.AppSettingDao;
import com.talvalio.model.AppSettingModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用设置model管理
 */

public class AppSettingModelManager {
    public static final String TAG = "AppSettingModelManager";

    /**
     * Swaps the table contents for the given list; returns false only if replaceAll throws.
     */
    public static boolean resetAppSetting(List<AppSettingModel> appSettings) {
        boolean result = true;
        try{
            AppSettingDao.getInstance().replaceAll(AppSettingModel.class,appSettings);
        }catch (SQLException e) {
            AppLogger.logError(TAG,"An error occur when store app setting into database by use resetTable",e);
            result = false;
        }
        return result;

    }

    /**
     * 根据条件查询AppSettingModel
     * @param modelId
     * @return 数据库异常时返回size为0的集合
     */
    public synchronized static List<AppSettingModel> getModelByModelId(String modelId) {
        // Only rows whose status equals the string "1" are returned, and the result is never null.
        // The method is synchronized on the class, so concurrent calls to it run one at a time.
        List<AppSettingModel> result = new ArrayList<>();
        Map<String,Object> filedValues = new HashMap<>();
        filedValues.put("model_id",modelId);
        filedValues.put("status","1");
        try {
           result =  AppSettingDao.getInstance().queryByFields(filedValues,AppSettingModel.class);
        } catch (SQLException e) {
            AppLogger.logError(TAG,"An error occur when get appsetting models from database",e);
        }
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }


    public static int setModel(AppSettingModel appSettingModel) {
        // -1 signals that a query, a delete or the create threw SQLException.
        int result = -1;
        try{
            Map<String,Object> filedValues = new HashMap<>();
            filedValues.put("id",appSettingModel.getId());
            // Every stored row that shares the model's id is deleted before the new one is
            // created, so setModel acts as a replace-by-id. These are separate calls, so if create
            // throws, the earlier deletes have already run.
            List<AppSettingModel> models = AppSettingDao.getInstance().queryByFields(filedValues,AppSettingModel.class);
            if(models != null) {
                for (AppSettingModel item : models) {
                    AppSettingDao.getInstance().delete(item);
                }
            }
            result = AppSettingDao.getInstance().create(appSettingModel);
        }catch (SQLException e) {
            AppLogger.logError(TAG,"A Exception accur when updateUser by ormlite",e);
        }
        return result;


    }

    public static List<AppSettingModel> getAllAppSetting() {
        // Unlike getModelByModelId, this returns null rather than an empty list when the query
        // throws.
        List<AppSettingModel> result = null;
        try {
            result= AppSettingDao.getInstance().queryAll(AppSettingModel.class);
        } catch (SQLException e) {
            AppLogger.logError(TAG,"An error occur when store app setting into database by use resetTable",e);
        }
        return result;
    }

    public static int updateModel(AppSettingModel appSettingModel) {
        int result = -1;
        try {
            Map<String,Object> filedValues = new HashMap<>();
            filedValues.put("id",appSettingModel.getId());
            List<AppSettingModel> models = AppSettingDao.getInstance().queryByFields(filedValues,AppSettingModel.class);
            // Any non-null query result, even an empty list, takes the update path; create runs
            // only when the query returns null.
            if (models != null) {
                result = AppSettingDao.getInstance().update(appSettingModel);
            } else {
                result = AppSettingDao.getInstance().create(appSettingModel);
            }
        }catch (SQLException e) {
            AppLogger.logError(TAG,"A Exception accur when updateModel(AppSettingModel model)  by ormlite",e);
        }
        return result;
    }

    @Nullable
    public static AppSettingModel getModelByUmengId(String umengId) {
        // When several rows share the event id, the first one returned wins; the result is null
        // when none match or the query throws.
        AppSettingModel result = null;
        try {
            Map<String,Object> filedValues = new HashMap<>();
            filedValues.put("umengEventId",umengId);
            List<AppSettingModel> appSettings = AppSettingDao.getInstance().queryByFields(filedValues,AppSettingModel.class);
            if(appSettings != null && appSettings.size() > 0) {
                result = appSettings.get(0);
            }
        } catch (SQLException e) {
            AppLogger.logError(TAG,"A Exception accur when getModelByUmengId(String umengId) by ormlite",e);
        }
        return result;
    }



}
