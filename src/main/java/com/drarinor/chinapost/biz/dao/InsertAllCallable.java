/*
 * Transaction body for BaseDao.insertAll that inserts each listed item through the dao in list
 * order.
 */
package com.drarinor.chinapost.biz.dao;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 批量插入
 */
class InsertAllCallable implements Callable<Object> {
    final BaseDao dao;
    final List items;

    InsertAllCallable(BaseDao dao, List items) {
        this.dao = dao;
        this.items = items;
    }

    @Override
    public Object call() throws Exception {
        return this.insertRows();
    }

    public Boolean insertRows() throws Exception {
        // A null list counts as nothing to insert and still yields true. A failing insert throws,
        // so when this runs inside runInTransaction none of the batch is kept.
        if (null != items) {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                this.dao.insert(item);
            }
        }

        return Boolean.valueOf(true);
    }
}
