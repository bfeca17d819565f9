/*
 * Transaction body for BaseDao.clearTable that loads every row of one entity class and deletes
 * them one at a time; an exception from any delete propagates, so the enclosing transaction rolls
 * back.
 */
package com.drarinor.cxystatistics.database.dao;

import java.util.List;
import java.util.concurrent.Callable;

class ClearTableTask implements Callable<Object> {

    final BaseDao dao;

    final Class clazz;

    ClearTableTask(BaseDao dao, Class clazz) {
        this.dao = dao;
        this.clazz = clazz;
    }

    @Override
    public Object call() throws Exception {
        return clearRows();
    }

    public Boolean clearRows() throws Exception {
        List datas = this.dao.queryAll(clazz);
        for (Object data : datas) {
            this.dao.delete(data);
        }

        return true;
    }
}
