package com.talvalio.dao;

import com.talvalio.model.entity.OrderViolation;

public class OrderViolationDao extends BaseDao<OrderViolation> {
    private static OrderViolationDao instance = null;

    public static BaseDao<OrderViolation> getInstance() {
        if (instance == null) {
            synchronized (OrderViolationDao.class) {
                if (instance == null) {
                    instance = new OrderViolationDao();
                }
            }
        }
        return instance;
    }
}
