package com.talvalio.dao;

import com.talvalio.model.entity.Car;

public class CarDao extends BaseDao<Car> {
    private static CarDao instance = null;

    public static BaseDao<Car> getInstance() {
        if (instance == null) {
            synchronized (CarDao.class) {
                if (instance == null) {
                    instance = new CarDao();
                }
            }
        }
        return instance;
    }
}
