/*
 * Callable that swaps the stored car entries for one licence. It deletes every row whose dlId
 * matches, then inserts each car from the new list, returning true. Exceptions are not caught and
 * propagate to DlCarManager.saveDlCars.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.chinapost.bean.DlCar;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

class DlCarReplaceTask implements Callable<Object> {
    final DlCarManager manager;
    final String dlId;
    final List dlCars;

    DlCarReplaceTask(DlCarManager manager, String dlId, List dlCars) {
        this.manager = manager;
        this.dlId = dlId;
        this.dlCars = dlCars;
    }

    @Override
    public Object call() throws Exception {
        // 获取原先的记录，如果存在先清除原先的记录
        Map<String, Object> query = new HashMap<String, Object>();
        query.put("dlId", dlId);
        List<DlCar> oldCars = DefaultDao.getInstance()
                .queryByFields(query, DlCar.class);
        // Old rows go first, so the licence ends up with exactly the new list.
        if (oldCars != null && oldCars.size() > 0) {
            DefaultDao.getInstance().deleteAll(
                    oldCars, DlCar.class);
        }
        // 保存数据
        if (dlCars != null && dlCars.size() >= 0) {
            for (DlCar car : (List<DlCar>) dlCars) {
                DefaultDao.getInstance().insert(car);
            }
        }
        return true;
    }
}
