/*
 * Transaction body for BaseDao.replaceAll: it drops and recreates the table for the given class
 * and then inserts each item, so only the new list remains.
 */
package com.talvalio.dao;

import java.util.List;
import java.util.concurrent.Callable;

class ReplaceTableTask implements Callable<Object> {
    final BaseDao dao;
    final Class clazz;
    final List items;

    ReplaceTableTask(BaseDao dao, Class clazz, List items) {
        this.dao = dao;
        this.clazz = clazz;
        this.items = items;
    }

    @Override
    public Object call() throws Exception {
        return replaceAll();
    }

    public Boolean replaceAll() throws Exception {
        dao.recreateTable(clazz);
        // An empty list leaves an empty table; a null list throws after the table has already been
        // recreated.
        for (Object obj : items) {
            dao.create(obj);
        }
        return true;
    }
}
