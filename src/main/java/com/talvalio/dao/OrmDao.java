package com.talvalio.dao;

import com.talvalio.model.entity.AdColumn;

public class OrmDao extends BaseDao<AdColumn> {
    private static OrmDao instance = null;

    public static BaseDao<AdColumn> getInstance() {
        if (instance == null) {
            synchronized (OrmDao.class) {
                if (instance == null) {
                    instance = new OrmDao();
                }
            }
        }
        return instance;
    }
}
