/*
 * Callable that BaseDao.addAll runs inside a transaction; it inserts each list item through the
 * given dao's create method.
 */
package com.talvalio.dao;

import java.util.List;
import java.util.concurrent.Callable;

class AddAllTask implements Callable {
    final BaseDao dao;
    final List items;

    AddAllTask(BaseDao dao, List items) {
        this.dao = dao;
        this.items = items;
    }

    @Override
    public Object call() throws Exception {
        return addAll();
    }

    public Integer addAll() throws Exception {
        int count = -1;
        // A null list skips inserting and returns the starting count of -1.
        if (items != null) {
            for (Object item : items) {
                if (dao.create(item) > 0) {
                    count++;
                }
            }
        }
        return count;
    }
}
