package com.talvalio.dao;

import com.talvalio.model.Province;

public class ProvinceDao extends BaseDao<Province> {
    private static ProvinceDao instance = null;

    public static BaseDao<Province> getInstance() {
        if (instance == null) {
            synchronized (ProvinceDao.class) {
                if (instance == null) {
                    instance = new ProvinceDao();
                }
            }
        }
        return instance;
    }
}
