/*
 * Transaction body that inserts the violation, or updates the stored row with the same id, and
 * then returns true; a failure propagates as an exception.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.chinapost.bean.Violation;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.util.concurrent.Callable;

/**
 * 保存或者更新违章
 */
class SaveViolationCallable implements Callable<Object> {
    final ViolationManager2 manager;
    final Violation violation;

    SaveViolationCallable(ViolationManager2 manager, Violation violation) {
        this.manager = manager;
        this.violation = violation;
    }

    @Override
    public Object call() throws Exception {
        DefaultDao.getInstance().createOrUpdate(violation);
        return true;
    }
}
