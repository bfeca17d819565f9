/*
 * Loads and saves OrderJiaShiZheng records through static helpers over OrderJiaShiZhengDao.
 * Reading matches on order id and falls back to an empty object rather than null. Saving first
 * checks whether a matching row exists, then inserts or updates inside a transaction. Any
 * SQLException is logged and turned into false.
 */
package com.talvalio.model.manager;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.dao.JiaShiZhengDao;
import com.talvalio.dao.OrderJiaShiZhengDao;
import com.talvalio.model.entity.OrderJiaShiZheng;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class OrderJiaShiZhengManager {

    private static final String TAG = OrderJiaShiZhengManager.class.getSimpleName();

    /**
     * The first row with a matching order_id wins. A missing row and a failed query both yield a
     * new, empty OrderJiaShiZheng.
     */
    public static OrderJiaShiZheng getOrderJiaShiZheng(String orderId) {

        Map<String, Object> conditionMap = new HashMap<>();
        conditionMap.put("order_id", orderId);
        OrderJiaShiZheng orderJiaShiZheng = null;
        try {
            List<OrderJiaShiZheng> order = OrderJiaShiZhengDao.getInstance().queryByFields(conditionMap, OrderJiaShiZheng.class);
            if (order != null && order.size() > 0) {
                orderJiaShiZheng = order.get(0);
            }
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when getOrderCar by ormlite", e);
        }

        if (orderJiaShiZheng == null) {
            orderJiaShiZheng = new OrderJiaShiZheng();
        }
        return orderJiaShiZheng;
    }

    public static boolean addOrUpdateOrderJiaShiZheng(final OrderJiaShiZheng orderJiaShiZheng) {

        boolean flag = false;
        try {
            // The guards run in order: a null record or an empty getJiaShiZhengId() returns false
            // with no database work. Only then is the transaction opened, on JiaShiZhengDao, while
            // the work inside uses OrderJiaShiZhengDao.
            flag = (orderJiaShiZheng != null && !TextUtils.isEmpty(orderJiaShiZheng.getJiaShiZhengId()) && (Boolean) JiaShiZhengDao.getInstance().runInTransaction(new Callable<Object>() {

                @Override
                public Object call() throws Exception {

                    Map<String, Object> conditionMap = new HashMap<>();
                    // The lookup compares the account_id column with getJiaShiZhengId(). Any match
                    // makes the save an update of the passed object; otherwise the record is
                    // created.
                    conditionMap.put("account_id", orderJiaShiZheng.getJiaShiZhengId());
                    List<OrderJiaShiZheng> orderJiaShiZhengs = OrderJiaShiZhengDao.getInstance().queryByFields(conditionMap, OrderJiaShiZheng.class);

                    int result = 0;
                    if (orderJiaShiZhengs == null || orderJiaShiZhengs.isEmpty()) {
                        result = OrderJiaShiZhengDao.getInstance().create(orderJiaShiZheng);
                    } else {
                        result = OrderJiaShiZhengDao.getInstance().update(orderJiaShiZheng);
                    }

                    // create and update report a row count, so a result of 0 gives false and
                    // anything above gives true.
                    if (result > 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }));
        } catch (SQLException e) {
            AppLogger.logError(TAG, "Fail to save or update orderJiaShiZheng by ormlite", e);
        }
        return flag;
    }
}
