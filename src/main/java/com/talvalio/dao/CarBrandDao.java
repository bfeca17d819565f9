package com.talvalio.dao;

import com.talvalio.model.CarBrand;

public class CarBrandDao extends BaseDao<CarBrand> {
    private static CarBrandDao instance = null;

    public static BaseDao<CarBrand> getInstance() {
        if (instance == null) {
            synchronized (CarBrandDao.class) {
                if (instance == null) {
                    instance = new CarBrandDao();
                }
            }
        }
        return instance;
    }
}
