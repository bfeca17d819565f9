/*
 * Gives OrderJiaShiZheng rows the generic BaseDao operations through one shared instance; the
 * second null check under the lock stops racing threads from each creating one.
 */
package com.talvalio.dao;

import com.talvalio.model.entity.OrderJiaShiZheng;

public class OrderJiaShiZhengDao extends BaseDao<OrderJiaShiZheng> {
    private static OrderJiaShiZhengDao instance = null;

    public static BaseDao<OrderJiaShiZheng> getInstance() {
        if (instance == null) {
            synchronized (OrderJiaShiZhengDao.class) {
                if (instance == null) {
                    instance = new OrderJiaShiZhengDao();
                }
            }
        }
        return instance;
    }
}
