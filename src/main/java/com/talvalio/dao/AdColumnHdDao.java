package com.talvalio.dao;

import com.talvalio.model.entity.AdColumnHd;

public class AdColumnHdDao extends BaseDao<AdColumnHd> {
    private static AdColumnHdDao instance = null;

    public static BaseDao<AdColumnHd> getInstance() {
        if (instance == null) {
            synchronized (AdColumnHdDao.class) {
                if (instance == null) {
                    instance = new AdColumnHdDao();
                }
            }
        }
        return instance;
    }
}
