/*
 * Transaction body for BaseDao.clear that reads every row of the given type and deletes each one
 * through the dao. It returns true once all deletes finish. Any failure propagates, so the
 * surrounding transaction rolls back.
 */
package com.drarinor.chinapost.biz.dao;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

class DeleteAllCallable implements Callable<Object> {
    final BaseDao dao;
    final Class type;

    DeleteAllCallable(BaseDao dao, Class type) {
        this.dao = dao;
        this.type = type;
    }

    @Override
    public Object call() throws Exception {
        return this.deleteRows();
    }

    public Boolean deleteRows() throws Exception {
        List stored = this.dao.queryAll(this.type);
        Iterator iterator = stored.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            this.dao.delete(item);
        }

        return Boolean.valueOf(true);
    }
}
