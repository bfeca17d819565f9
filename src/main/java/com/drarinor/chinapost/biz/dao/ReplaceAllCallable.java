/*
 * Transaction body for BaseDao.replaceAll that deletes every stored row of the given type, then
 * inserts the supplied items, so afterwards the table holds only those items.
 */
package com.drarinor.chinapost.biz.dao;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

class ReplaceAllCallable implements Callable<Object> {
    final BaseDao dao;
    final Class type;
    final List items;

    ReplaceAllCallable(BaseDao dao, Class type, List items) {
        this.dao = dao;
        this.type = type;
        this.items = items;
    }

    @Override
    public Object call() throws Exception {
        return this.replaceRows();
    }

    public Boolean replaceRows() throws Exception {
        List stored = this.dao.queryAll(this.type);
        Iterator iterator = stored.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            this.dao.delete(item);
        }

        // The deletes come first. A null items list throws here, after the deletes, and the
        // transaction then rolls them back. Example: stored rows A and B with items [C] leave only
        // C.
        iterator = this.items.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            this.dao.insert(item);
        }

        return Boolean.valueOf(true);
    }
}
