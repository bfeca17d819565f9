package com.talvalio.dao;

import com.talvalio.model.entity.Order;

public class OrderDao extends BaseDao<Order> {
    private static OrderDao instance = null;

    public static BaseDao<Order> getInstance() {
        if (instance == null) {
            synchronized (OrderDao.class) {
                if (instance == null) {
                    instance = new OrderDao();
                }
            }
        }
        return instance;
    }
}
