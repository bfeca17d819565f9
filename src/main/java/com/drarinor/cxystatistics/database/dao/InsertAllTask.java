/*
 * Transaction body for BaseDao.insertAll that inserts each listed record in order and returns
 * true.
 */
package com.drarinor.cxystatistics.database.dao;

import java.util.List;
import java.util.concurrent.Callable;

class InsertAllTask implements Callable<Object> {

    final BaseDao dao;

    final List items;

    InsertAllTask(BaseDao dao, List items) {
        this.dao = dao;
        this.items = items;
    }

    @Override
    public Object call() throws Exception {
        return insertRows();
    }

    public Boolean insertRows() throws Exception {
        // A null list inserts nothing and still reports true; a failing insert throws and rolls
        // back the whole batch.
        if (items != null) {
            for (Object data : items) {
                this.dao.insert(data);
            }
        }

        return true;
    }
}
