/*
 * Transaction body for BaseDao.replaceAll: deletes every existing row of the class, then inserts
 * the new items, so the table ends up holding exactly those items.
 */
package com.drarinor.cxystatistics.database.dao;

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
        return replaceRows();
    }

    public Boolean replaceRows() throws Exception {
        List datas = this.dao.queryAll(clazz);
        for (Object data : datas) {
            this.dao.delete(data);
        }

        // There is no null check here, so a null items list throws NullPointerException after the
        // deletes, and the transaction rolls them back.
        for (Object data : items) {
            this.dao.insert(data);
        }

        return true;
    }
}
