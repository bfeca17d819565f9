/*
 * Stores one order's detail by replacing its rows in four tables. It finds the existing detail,
 * lp, progress and delivery address rows with the same order_id, deletes them all, then inserts
 * the parts carried by the given detail. Deleting first means that saving an order again replaces
 * its rows rather than duplicating them.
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

class SaveOrderDetailCallable implements Callable<Object> {
    final LpOrderDao manager;
    final LpOrderDetail orderDetail;

    SaveOrderDetailCallable(LpOrderDao manager, LpOrderDetail orderDetail) {
        this.manager = manager;
        this.orderDetail = orderDetail;
    }

    @Override
    public Object call() throws Exception {
        Map<String, Object> filterConditions = new HashMap<String, Object>();
        // The order id comes from the detail being saved, so it must equal the key the old rows
        // were stored under; otherwise they are not found and remain.
        filterConditions.put("order_id", orderDetail.getOrderId());
        List<LpOrderDetail> listOrderDetail = (List<LpOrderDetail>) DefaultDao.getInstance().queryByFields(
                filterConditions, LpOrderDetail.class);
        List<LpOrderLpDetail> listOrderLpDetail = (List<LpOrderLpDetail>) DefaultDao.getInstance().queryByFields(
                filterConditions, LpOrderLpDetail.class);
        List<LpProgress> listLpProgress = (List<LpProgress>) DefaultDao.getInstance().queryByFields(
                filterConditions, LpProgress.class);
        List<OrderDeliveryAddr> listOrderDeliveryAddr = (List<OrderDeliveryAddr>) DefaultDao.getInstance()
                .queryByFields(filterConditions, OrderDeliveryAddr.class);
        // Null query results are skipped; an empty list is passed to deleteAll unchanged.
        if (null != listOrderDetail) {
            DefaultDao.getInstance().deleteAll(listOrderDetail, LpOrderDetail.class);
        }
        if (null != listOrderLpDetail) {
            DefaultDao.getInstance().deleteAll(listOrderLpDetail, LpOrderLpDetail.class);
        }
        if (null != listLpProgress) {
            DefaultDao.getInstance().deleteAll(listLpProgress, LpProgress.class);
        }
        if (null != listOrderDeliveryAddr) {
            DefaultDao.getInstance().deleteAll(listOrderDeliveryAddr, OrderDeliveryAddr.class);
        }

        // The parts go in before the detail row itself. Single objects go through insert, which
        // reads their runtime class, so the lp record and the address must be non-null. insertAll
        // treats a null progress list as empty.
        LpOrderLpDetail orderLp = orderDetail.getOrderLp();
        List<LpProgress> listProgress = orderDetail.getListLpProgress();
        OrderDeliveryAddr orderDeliveryAddr = orderDetail.getOrderDeliveryAddr();

        DefaultDao.getInstance().insert(orderLp);
        DefaultDao.getInstance().insertAll(listProgress);
        DefaultDao.getInstance().insert(orderDeliveryAddr);
        DefaultDao.getInstance().insert(orderDetail);

        return true;

    }
}
