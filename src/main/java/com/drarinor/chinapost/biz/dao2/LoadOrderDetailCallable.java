/*
 * Rebuilds one order's detail from four tables that share the order_id column. It queries the
 * detail, its lp record, its progress entries and its delivery address, then attaches the last
 * three to the detail object. If any of the four tables has no row for the order, the result is
 * null instead of a partial detail.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.chinapost.bean.LpOrderDetail;
import com.drarinor.chinapost.bean.LpOrderLpDetail;
import com.drarinor.chinapost.bean.LpProgress;
import com.drarinor.chinapost.bean.OrderDeliveryAddr;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

class LoadOrderDetailCallable implements Callable<Object> {
    final LpOrderDao manager;
    final String orderId;

    LoadOrderDetailCallable(LpOrderDao manager, String orderId) {
        this.manager = manager;
        this.orderId = orderId;
    }

    @Override
    public Object call() throws Exception {
        LpOrderDetail orderDetail = null;

        // One filter map serves all four queries, so each of the four tables needs a column named
        // order_id.
        Map<String, Object> filterConditions = new HashMap<String, Object>();
        filterConditions.put("order_id", orderId);
        List<LpOrderDetail> listOrderDetail = DefaultDao.getInstance().queryByFields(filterConditions, LpOrderDetail.class);
        List<LpOrderLpDetail> listOrderLpDetail = (List<LpOrderLpDetail>) DefaultDao.getInstance().queryByFields(
                filterConditions, LpOrderLpDetail.class);
        List<LpProgress> listLpProgress = (List<LpProgress>) DefaultDao.getInstance().queryByFields(
                filterConditions, LpProgress.class);
        List<OrderDeliveryAddr> listOrderDeliveryAddr = (List<OrderDeliveryAddr>) DefaultDao.getInstance()
                .queryByFields(filterConditions, OrderDeliveryAddr.class);
        boolean isExistData = true;
        // Example: one detail row, one lp row, three progress rows and no address row give null,
        // even though the detail exists.
        if (null == listOrderDetail || null == listOrderLpDetail || null == listLpProgress
                || null == listOrderDeliveryAddr || listOrderDetail.isEmpty() || listOrderLpDetail.isEmpty()
                || listLpProgress.isEmpty() || listOrderDeliveryAddr.isEmpty()) {
            isExistData = false;
        }
        if (isExistData) {
            // Only the first row of the detail, lp and address results is used. The whole progress
            // list is attached, so three matching progress rows give a detail with three entries.
            orderDetail =  listOrderDetail.get(0);
            LpOrderLpDetail orderLp = listOrderLpDetail.get(0);
            LpProgress lpProgress = listLpProgress.get(0);
            OrderDeliveryAddr orderDeliveryAddr = listOrderDeliveryAddr.get(0);

            orderDetail.setOrderLp(orderLp);
            orderDetail.setListLpProgress(listLpProgress);
            orderDetail.setOrderDeliveryAddr(orderDeliveryAddr);
        }

        return orderDetail;
    }
}
