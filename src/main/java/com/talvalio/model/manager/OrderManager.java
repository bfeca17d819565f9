/*
 * Assembles and persists orders together with their car, OrderJiaShiZheng and violation rows,
 * which sit in separate tables linked by order_id. Reads run inside an OrderDao transaction: the
 * order table is queried first, then child rows are attached to each Order. The full reset copies
 * each order's id onto its children, then recreates all four tables and inserts everything.
 * getOrderNum is built on getOrders, and most methods log SQLExceptions and return an empty list,
 * null or false instead of throwing.
 */
package com.talvalio.model.manager;

import android.support.annotation.NonNull;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.dao.OrderCarDao;
import com.talvalio.dao.OrderDao;
import com.talvalio.dao.OrderJiaShiZhengDao;
import com.talvalio.dao.OrderViolationDao;
import com.talvalio.model.AddOrderMaterial;
import com.talvalio.model.entity.Order;
import com.talvalio.model.entity.OrderCar;
import com.talvalio.model.entity.OrderJiaShiZheng;
import com.talvalio.model.entity.OrderViolation;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class OrderManager {

    private static final String TAG = OrderManager.class.getSimpleName();

    /**
     * Returns every stored order with its children attached. The result is an empty list when the
     * query yields null or the transaction throws. Three child queries are issued for each order.
     */
    public static List<Order> getOrders() {

        List<Order> orders = null;
        try {
            orders = (List<Order>) OrderDao.getInstance().runInTransaction(new Callable<Object>() {

                @Override
                public List<Order> call() throws Exception {

                    List<Order> orders = OrderDao.getInstance().queryAll(Order.class);
                    OrderCar orderCar = null;
                    OrderJiaShiZheng orderJiaShiZheng = null;
                    List<OrderViolation> violations = null;
                    Map<String, Object> conditionMap = new HashMap<>();
                    if (orders != null) {
                        for (Order order : orders) {
                            // A single condition map is reused for every order, so it is cleared
                            // and refilled with this order's id before the three child queries
                            // share it.
                            conditionMap.clear();
                            conditionMap.put("order_id", order.getOrderId());

                            List<OrderCar> orderCars = OrderCarDao.getInstance().queryByFields(conditionMap, OrderCar.class);
                            // Starting from a new OrderCar means every order receives a car
                            // object: the stored row when one matches, otherwise an empty
                            // placeholder. The same holds for OrderJiaShiZheng below.
                            orderCar = new OrderCar();
                            if (orderCars != null && orderCars.size() > 0) {
                                orderCar = orderCars.get(0);
                            }

                            List<OrderJiaShiZheng> orderJiaShiZhengs = OrderJiaShiZhengDao.getInstance().queryByFields(conditionMap, OrderJiaShiZheng.class);
                            orderJiaShiZheng = new OrderJiaShiZheng();
                            if (orderJiaShiZhengs != null && orderJiaShiZhengs.size() > 0) {
                                orderJiaShiZheng = orderJiaShiZhengs.get(0);
                            }
                            // A failure in the violation query alone is logged and absorbed. That
                            // order's violations are then not set, while its car and
                            // OrderJiaShiZheng still are.
                            try {
                                violations = OrderViolationDao.getInstance().queryByFields(conditionMap, OrderViolation.class);
                            } catch (Exception e) {
                                AppLogger.logThrowable("", e);
                                violations = null;
                            }

                            if (orderCar != null) {
                                order.setOrderCar(orderCar);
                            }
                            if (orderJiaShiZheng != null) {
                                order.setOrderJiaShiZheng(orderJiaShiZheng);
                            }
                            if (violations != null) {
                                order.setViolations(violations);
                            }
                            conditionMap.clear();
                        }
                    }
                    return orders;
                }
            });
        } catch (SQLException e) {
            AppLogger.logError(TAG, "An Exception occur when getOrders by ormlite", e);
        } catch (Exception e) {
            // Any other exception from the transaction is logged as well, and the method still
            // falls through to the empty-list default.
            AppLogger.logError(TAG, "An Exception occur when getOrders", e);
        }

        if (orders == null) {
            orders = new ArrayList<>();
        }
        return orders;
    }

    /**
     * Replaces the whole order store with the given list. Returns false for a null list or when
     * the transaction throws SQLException, and true once every table has been recreated and
     * refilled.
     */
    public static boolean resetOrders(final List<Order> orders) {

        boolean flag = false;
        if (orders == null) {
            flag = false;
        } else {

            final List<OrderCar> orderCars = new ArrayList<OrderCar>();
            final List<OrderJiaShiZheng> orderJiaShiZhengs = new ArrayList<OrderJiaShiZheng>();
            final List<OrderViolation> orderViolations = new ArrayList<OrderViolation>();

            // Before any database work, each order's id is written onto its car, its
            // OrderJiaShiZheng and every violation, so the inserted child rows carry the matching
            // order_id. Null children are skipped.
            for (Order order : orders) {
                String orderId = order.getOrderId();

                OrderCar orderCar = order.getOrderCar();
                if (orderCar != null) {
                    orderCar.setOrderId(orderId);
                    orderCars.add(orderCar);
                }

                OrderJiaShiZheng orderJiaShiZheng = order.getOrderJiaShiZheng();
                if (orderJiaShiZheng != null) {
                    orderJiaShiZheng.setOrderId(orderId);
                    orderJiaShiZhengs.add(orderJiaShiZheng);
                }

                List<OrderViolation> violations = order.getViolations();
                if (violations != null) {
                    for (OrderViolation orderViolation : violations) {
                        orderViolation.setOrderId(orderId);
                        orderViolations.add(orderViolation);
                    }
                }
            }

            try {
                flag = (boolean) OrderDao.getInstance().runInTransaction(new Callable<Object>() {

                    @Override
                    public Boolean call() throws Exception {

                        // All four tables are recreated inside the same transaction as the inserts
                        // that follow. Child rows are inserted before their orders.
                        OrderDao.getInstance().recreateTable(Order.class);
                        OrderCarDao.getInstance().recreateTable(OrderCar.class);
                        OrderJiaShiZhengDao.getInstance().recreateTable(OrderJiaShiZheng.class);
                        OrderViolationDao.getInstance().recreateTable(OrderViolation.class);

                        for (OrderCar orderCar : orderCars) {
                            OrderCarDao.getInstance().create(orderCar);
                        }
                        for (OrderJiaShiZheng orderJiaShiZheng : orderJiaShiZhengs) {
                            OrderJiaShiZhengDao.getInstance().create(orderJiaShiZheng);
                        }
                        for (OrderViolation orderViolation : orderViolations) {
                            OrderViolationDao.getInstance().create(orderViolation);
                        }
                        for (Order order : orders) {
                            OrderDao.getInstance().create(order);
                        }
                        return true;
                    }
                });
            } catch (SQLException e) {
                AppLogger.logError(TAG, "An Exception occur when resetOrders by ormlite", e);
            }
        }
        return flag;
    }

    /**
     * Returns the order with the given order_id and its children attached. Returns null when no
     * order matches or the transaction throws SQLException.
     */
    public static Order getOrderByOrderId(final String orderId) {

        Order order = null;
        try {
            order = (Order) OrderDao.getInstance().runInTransaction(new Callable<Object>() {

                @Override
                public Object call() throws Exception {

                    Order order = null;
                    Map<String, Object> conditionMap = new HashMap<>();
                    conditionMap.put("order_id", orderId);
                    List<Order> orders = OrderDao.getInstance().queryByFields(conditionMap, Order.class);
                    if (orders != null && orders.size() > 0) {
                        order = orders.get(0);

                        // Violations are set unconditionally to whatever list the query returned.
                        // The car and OrderJiaShiZheng are set only when a matching row exists;
                        // otherwise they stay as loaded with the order.
                        List<OrderViolation> violations = OrderViolationDao.getInstance().queryByFields(conditionMap, OrderViolation.class);
                        order.setViolations(violations);

                        List<OrderJiaShiZheng> orderJiaShiZhengs = OrderJiaShiZhengDao.getInstance().queryByFields(conditionMap, OrderJiaShiZheng.class);
                        if (orderJiaShiZhengs != null && orderJiaShiZhengs.size() > 0) {
                            OrderJiaShiZheng orderJiaShiZheng = orderJiaShiZhengs.get(0);
                            order.setOrderJiaShiZheng(orderJiaShiZheng);
                        }

                        List<OrderCar> orderCars = OrderCarDao.getInstance().queryByFields(conditionMap, OrderCar.class);
                        if (orderCars != null && orderCars.size() > 0) {
                            OrderCar orderCar = orderCars.get(0);
                            order.setOrderCar(orderCar);
                        }
                    }
                    return order;
                }
            });
        } catch (SQLException e) {
            AppLogger.logError(TAG, "An Exception occur when getOrderByOrderId by ormlite", e);
        }
        return order;
    }

    /**
     * Unlike the rest of the class this is an instance method. Only the order row is deleted; its
     * car, OrderJiaShiZheng and violation rows are not touched here.
     */
    public boolean deleteOrderByOrderId(final String orderId) {

        boolean flag = false;
        try {
            flag = (boolean) OrderDao.getInstance().runInTransaction(new Callable<Object>() {

                @Override
                public Object call() throws Exception {

                    Order order = null;
                    Map<String, Object> conditionMap = new HashMap<>();
                    conditionMap.put("order_id", orderId);
                    List<Order> orders = OrderDao.getInstance().queryByFields(conditionMap, Order.class);
                    if (orders != null && orders.size() > 0) {
                        order = orders.get(0);
                    }
                    if (order != null) {
                        OrderDao.getInstance().delete(order);
                    }
                    // True is returned whether or not a matching order existed, so the result
                    // reports only that no SQLException occurred.
                    return true;
                }
            });
        } catch (SQLException e) {
            AppLogger.logError(TAG, "An Exception occur when deleteOrderByOrderId by ormlite", e);
        }
        return flag;
    }

    /**
     * 可根据不同订单状态查询订单并返回数量
     *
     * @param orderTypes 订单类型，"*" 表示全部
     * @return 符合条件的订单数量
     */
    public static String getOrderNum(String orderTypes) {

        // Counts over the full getOrders() result, so each call loads every order with its
        // children. With stored types A, A and B, passing "A" gives "2" and "*" gives "3".
        // orderTypes must be non-null whenever any order is stored.
        List<Order> orders = getOrders();
        int orderNum = 0;

        for (Order o : orders) {
            if ("*".equals(orderTypes)) {
                orderNum++;
            } else if (orderTypes.equals(o.getOrderType())) {
                orderNum++;
            }
        }
        // The count is returned as a decimal string, "0" when nothing matches.
        return orderNum + "";
    }

    /**
     * 添加订单
     *
     * @param order
     * @return true 代表添加成功
     */
    public static boolean addOrder(Order order) {

        // Inserts only the order row; its children are not written here. Success means create
        // reported at least one row, and a logged SQLException gives false.
        boolean isSuccess = false;
        try {
            int i = OrderDao.getInstance().create(order);
            if (i > 0) {
                isSuccess = true;
            }
        } catch (SQLException e) {
            AppLogger.logThrowable("", e);
        }
        return isSuccess;
    }

    /**
     * 判断是否需要上传材料
     *
     * @param materials
     * @return true 代表需要上传材料
     */
    public static boolean isNeedMaterials(@NonNull List<AddOrderMaterial> materials) {

        boolean flag = false;
        // Stops at the first material whose isRequire() is true; an empty list yields false.
        for (AddOrderMaterial am : materials) {
            if (am.isRequire()) {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
