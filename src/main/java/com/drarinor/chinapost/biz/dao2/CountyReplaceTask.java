/*
 * Callable run by AddressManager.replaceCounties for one city. It deletes that city's existing
 * county rows, then creates or updates each county in the given list, returning true when every
 * step completes. Errors are not caught here, so they propagate to the caller.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.chinapost.bean.County;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

class CountyReplaceTask implements Callable {
    final AddressManager manager;
    final String cityId;
    final List counties;

    CountyReplaceTask(AddressManager manager, String cityId, List counties) {
        this.manager = manager;
        this.cityId = cityId;
        this.counties = counties;
    }

    @Override
    public Object call() throws Exception {
        return replaceCountiesForCity();
    }

    public Boolean replaceCountiesForCity() throws Exception {
        // 清除指定城市的记录
        Map<String, Object> query = new HashMap<String, Object>();
        query.put("cityId", cityId);
        List<County> lst = manager.dbHelper
                .queryByFields(query, County.class);
        // Skips deleteAll when the city has no counties yet.
        if (lst != null && lst.size() > 0) {
            manager.dbHelper.deleteAll(
                    lst, County.class);
        }
        // 插入新纪录
        for (County item : (List<County>) counties) {
            // Entries are written as given; their own cityId is not checked against the task's
            // cityId.
            manager.dbHelper.createOrUpdate(item);
        }
        return true;
    }
}
