/*
 * Transaction body for BaseDao.clearTable: it loads every row of the class through the dao and
 * deletes the rows one at a time.
 */
package com.talvalio.dao;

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
        return deleteAll();
    }

    public Boolean deleteAll() throws Exception {
        List oldLaws = dao.queryAll(clazz);
        // A delete that throws ends the loop and propagates out of call to the enclosing
        // transaction.
        for (Object obj : oldLaws) {
            dao.delete(obj);
        }
        return true;
    }
}
