/*
 * Replaces the stored order list for one filter type. It deletes LpOrder rows whose FilerType
 * column equals the filter type's string form, then inserts the new orders.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.chinapost.bean.LpOrder;
import com.drarinor.chinapost.bean.OrderFilterType;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

class SaveOrderListCallable implements Callable<Object> {
    final LpOrderDao manager;
    final OrderFilterType filterType;
    final List orders;

    SaveOrderListCallable(LpOrderDao manager, OrderFilterType filterType, List orders) {
        this.manager = manager;
        this.filterType = filterType;
        this.orders = orders;
    }

    @Override
    public Object call() throws Exception {
        List<LpOrder> odList = null;
        Map<String, Object> filterConditions = new HashMap<String, Object>();
        // The filter type is matched by its toString value, so a null filterType throws before any
        // row is touched.
        filterConditions.put("FilerType", filterType.toString());
        odList = (List<LpOrder>) DefaultDao.getInstance().queryByFields(filterConditions, LpOrder.class);
        if (null != odList && odList.size() > 0) {
            DefaultDao.getInstance().deleteAll(odList, LpOrder.class);
        }
        // Returns insertAll's result, which is true once the inserts finish; orders stored under
        // other filter types are left alone.
        return DefaultDao.getInstance().insertAll(orders);
    }
}
