package com.talvalio.dao;

import com.talvalio.model.entity.City;

public class CityDao extends BaseDao<City> {
    private static CityDao instance = null;

    public static BaseDao<City> getInstance() {
        if (instance == null) {
            synchronized (CityDao.class) {
                if (instance == null) {
                    instance = new CityDao();
                }
            }
        }
        return instance;
    }
}
