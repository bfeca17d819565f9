package com.talvalio.dao;

import com.talvalio.model.AppSettingModel;

public class AppSettingDao extends BaseDao<AppSettingModel> {
    private static AppSettingDao instance = null;

    public static BaseDao<AppSettingModel> getInstance() {
        if (instance == null) {
            synchronized (AppSettingDao.class) {
                if (instance == null) {
                    instance = new AppSettingDao();
                }
            }
        }
        return instance;
    }
}
