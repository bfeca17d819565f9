/*
 * Replaces the stored violations of one car. Rows whose car_id matches are deleted, then the given
 * list is inserted through insertAll, and the call returns true once both steps finish.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.chinapost.bean.Violation;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 替换车辆的违章记录
 */
class ReplaceViolationsCallable implements Callable<Object> {
    final ViolationManager2 manager;
    final String carId;
    final List violations;

    ReplaceViolationsCallable(ViolationManager2 manager, String carId, List violations) {
        this.manager = manager;
        this.carId = carId;
        this.violations = violations;
    }

    @Override
    public Object call() throws Exception {
        Map<String, Object> filterFields = new HashMap<String, Object>();
        filterFields.put("car_id", carId);
        List<Violation> stored = DefaultDao.getInstance().queryByFields(filterFields, Violation.class);
        // An empty match skips the delete, so a car with no stored violations just gets the
        // inserts. The inserted violations are not checked against carId.
        if (stored != null && stored.size() > 0) {
            DefaultDao.getInstance().deleteAll(stored, Violation.class);
        }

        DefaultDao.getInstance().insertAll(violations);

        return true;
    }

}
