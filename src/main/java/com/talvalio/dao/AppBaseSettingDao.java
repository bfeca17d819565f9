package com.talvalio.dao;

import com.talvalio.model.AppBaseSetting;

public class AppBaseSettingDao extends BaseDao<AppBaseSetting> {
    private static AppBaseSettingDao instance = null;

    public static BaseDao<AppBaseSetting> getInstance() {
        if (instance == null) {
            synchronized (AppBaseSettingDao.class) {
                if (instance == null) {
                    instance = new AppBaseSettingDao();
                }
            }
        }
        return instance;
    }
}
