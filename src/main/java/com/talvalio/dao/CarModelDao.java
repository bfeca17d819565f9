package com.talvalio.dao;

import com.talvalio.model.CarModel;

public class CarModelDao extends BaseDao<CarModel> {
    private static CarModelDao instance = null;

    public static BaseDao<CarModel> getInstance() {
        if (instance == null) {
            synchronized (CarModelDao.class) {
                if (instance == null) {
                    instance = new CarModelDao();
                }
            }
        }
        return instance;
    }
}
