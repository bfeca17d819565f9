/*
 * Looks up LpHouseHold records in the ORMLite database through DefaultDao and reads an update time
 * with a fixed fallback. Each finder returns the first matching row or null, logging any
 * SQLException under the TAG inherited from BaseManager.
 */
package com.drarinor.chinapost.biz.dao2;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.StringUtils;
import com.drarinor.chinapost.bean.LpHouseHold;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LpHouseHoldDao extends BaseManager<LpHouseHold> {

    /**
     * Takes the update time of the first row that findAll returns. With no rows or an empty value
     * it falls back to the fixed string 1971-01-01 00:00:00, so the result is never empty.
     */
    public String getLatestUpdateTime() {
        String updateTime = "";
        List<LpHouseHold> list = findAll(LpHouseHold.class);
        if (list.size() > 0) {
            updateTime = StringUtils.toSafeString((Object) list.get(0).getUpdateTime());
        }
        if (TextUtils.isEmpty(updateTime)) {
            updateTime = "1971-01-01 00:00:00";
        }
        return updateTime;
    }

    /**
     * When several rows share the area code, only the first in query order is returned.
     */
    public LpHouseHold findByAreaCode(String areaCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("areaCode", areaCode);
        try {
            List<LpHouseHold> models = DefaultDao.getInstance().queryByFields(params, LpHouseHold.class);
            if (models != null && models.size() > 0) {
                return models.get(0);
            }
        } catch (SQLException e) {
            AppLogger.logThrowable(TAG, e);
        }
        return null;
    }

    public LpHouseHold findById(String id) {
        LpHouseHold model = null;
        try {
            model = (LpHouseHold) DefaultDao.getInstance().queryById(id, LpHouseHold.class);
        } catch (SQLException e) {
            AppLogger.logThrowable(TAG, e);
        }
        return model;
    }

    /**
     * Uses the same first-match rule as findByAreaCode, on the cityId column.
     */
    public LpHouseHold findByCityId(String cityId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cityId", cityId);
        try {
            List<LpHouseHold> models = DefaultDao.getInstance().queryByFields(params, LpHouseHold.class);
            if (models != null && models.size() > 0) {
                return models.get(0);
            }
        } catch (SQLException e) {
            AppLogger.logThrowable(TAG, e);
        }
        return null;
    }
}
