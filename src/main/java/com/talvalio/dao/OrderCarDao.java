/*
 * Gives OrderCar rows the generic BaseDao operations through one lazily created shared instance;
 * callers pass OrderCar.class to the methods that take a class.
 */
package com.talvalio.dao;

import com.talvalio.model.entity.OrderCar;

/**
 * 订单查询车辆
 */
public class OrderCarDao extends BaseDao<OrderCar> {
    private static OrderCarDao instance = null;

    public static BaseDao<OrderCar> getInstance() {
        if (instance == null) {
            synchronized (OrderCarDao.class) {
                if (instance == null) {
                    instance = new OrderCarDao();
                }
            }
        }
        return instance;
    }
}
