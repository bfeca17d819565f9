/*
 * Reads and replaces the violation rows that belong to one order, matched on the order_id column
 * through OrderViolationDao. The replace method reuses the reader inside a transaction. It deletes
 * the current rows one by one, then inserts the new list.
 */
package com.talvalio.model.manager;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.dao.OrderViolationDao;
import com.talvalio.model.entity.OrderViolation;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class OrderViolationManager {

    private static final String TAG = OrderViolationManager.class.getSimpleName();

    /**
     * Never returns null: a failed query is logged and, like a null result, becomes an empty list.
     */
    public static List<OrderViolation> getViolationsByOrderId(String orderId) {

        Map<String, Object> conditionMap = new HashMap<String, Object>();
        conditionMap.put("order_id", orderId);
        List<OrderViolation> violations = null;
        try {
            violations = OrderViolationDao.getInstance().queryByFields(conditionMap, OrderViolation.class);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "An error occur when getViolationsByOrderId from database", e);
        }

        if (violations == null) {
            violations = new ArrayList<>();
        }
        return violations;
    }

    public static boolean resetOrderViolationListsByOrderId(final String orderId, final List<OrderViolation> newViolationLists) {

        boolean flag = false;
        try {
            flag = (boolean) OrderViolationDao.getInstance().runInTransaction(new Callable<Object>() {

                @Override
                public Boolean call() throws Exception {

                    // Because getViolationsByOrderId absorbs SQLException, a failed read here
                    // deletes nothing, and the new rows are still inserted.
                    List<OrderViolation> violations = getViolationsByOrderId(orderId);
                    if (violations != null && violations.size() > 0) {
                        for (OrderViolation orderViolation : violations) {
                            OrderViolationDao.getInstance().delete(orderViolation);
                        }
                    }

                    // A null or empty new list only removes the order's existing violations.
                    if (newViolationLists != null && newViolationLists.size() > 0) {
                        for (OrderViolation violation : newViolationLists) {
                            // The new violations are inserted as given, without setting their
                            // order id. They must already carry orderId to be found later by
                            // getViolationsByOrderId.
                            OrderViolationDao.getInstance().create(violation);
                        }
                    }
                    return true;
                }
            });
        } catch (SQLException e) {
            AppLogger.logError(TAG, "An error occur when resetOrderViolationListsByOrderId by use ormlite", e);
        }
        return flag;
    }
}
