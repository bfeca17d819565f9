/*
 * Reads and writes order-car rows through the OrderCarDao singleton using static calls that share
 * no state. The getter looks a car up by order id and never returns null. The saver chooses
 * between insert and update inside a single DAO transaction. Both log any SQLException instead of
 * throwing it.
 */
package com.talvalio.model.manager;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.dao.OrderCarDao;
import com.talvalio.model.entity.OrderCar;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class OrderCarManager {

    private static final String TAG = OrderCarManager.class.getSimpleName();

    /**
     * Returns the first row whose order_id matches. When none matches or the query fails, a new
     * empty OrderCar is returned, so a non-null result does not mean a row was found.
     */
    public static OrderCar getOrderCar(String orderId) {

        Map<String, Object> conditionMap = new HashMap<>();
        conditionMap.put("order_id", orderId);
        OrderCar orderCar = null;
        try {
            List<OrderCar> order = OrderCarDao.getInstance().queryByFields(conditionMap, OrderCar.class);
            if (order != null && order.size() > 0) {
                orderCar = order.get(0);
            }
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when getOrderCar by ormlite", e);
        }

        if (orderCar == null) {
            orderCar = new OrderCar();
        }
        return orderCar;
    }

    public static boolean addOrUpdateOrderCar(final OrderCar car) {

        boolean flag = false;
        try {
            // A null car short-circuits to false before any transaction opens; otherwise the
            // callable's Boolean is unboxed into the flag.
            flag = (car != null && (Boolean) OrderCarDao.getInstance().runInTransaction(new Callable<Object>() {

                @Override
                public Object call() throws Exception {

                    Map<String, Object> conditionMap = new HashMap<>();
                    conditionMap.put("car_number", car.getCarNumber());
                    List<OrderCar> orderCars = OrderCarDao.getInstance().queryByFields(conditionMap, OrderCar.class);

                    int result = 0;
                    // Existence is checked by car_number, not by order id: a stored car number
                    // turns this into an update of the passed object, otherwise it is inserted.
                    if (orderCars == null || orderCars.isEmpty()) {
                        result = OrderCarDao.getInstance().create(car);
                    } else {
                        result = OrderCarDao.getInstance().update(car);
                    }

                    // create and update return the number of rows touched, so zero rows reports
                    // false.
                    if (result > 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }));
        } catch (SQLException e) {
            AppLogger.logError(TAG, "Fail to save or update orderCar by ormlite", e);
        }
        return flag;
    }
}
