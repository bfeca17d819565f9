/*
 * Empties the LpOrder table, inserts the given orders and returns insertAll's result.
 * LpOrderDao.resetAll runs it inside DefaultDao.runInTransaction, so the table is left holding
 * only these orders.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.chinapost.bean.LpOrder;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.util.List;
import java.util.concurrent.Callable;

class LpOrderResetCallable implements Callable<Object> {
    final List orders;

    LpOrderResetCallable(LpOrderDao dao, List orders) {
        this.orders = orders;
    }

    @Override
    public Object call() throws Exception {
        DefaultDao.getInstance().clear(LpOrder.class);
        return Boolean.valueOf(DefaultDao.getInstance().insertAll(this.orders));
    }
}
