/*
 * Persists the home-page violation hotspot list as a whole. saveHotPoints rebuilds the table with
 * the new list in one transaction through BaseDao.replaceAll, and getHotPoints reads every row
 * back. Unlike most daos here, getInstance returns the concrete type.
 */
package com.talvalio.dao;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.model.entity.ViolationHotPoint;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 车辆查询违章热点dao
 */
public class ViolationHotPointDao extends BaseDao<ViolationHotPoint> {

    private static final String TAG = ViolationHotPointDao.class.getSimpleName();
    private static ViolationHotPointDao instance = null;

    public static ViolationHotPointDao getInstance() {
        if (instance == null) {
            synchronized (ViolationHotPointDao.class) {
                if (instance == null) {
                    instance = new ViolationHotPointDao();
                }
            }
        }
        return instance;
    }

    /**
     * 保存本地首页违章热点列表信息
     */
    public static boolean saveHotPoints(List<ViolationHotPoint> datas) {
        boolean saved;
        try {
            // saved becomes true only if replaceAll returns without throwing; a SQLException is
            // logged and reported as false, and the caller gets no exception.
            getInstance().replaceAll(ViolationHotPoint.class, datas);
            saved = true;
        } catch (SQLException e) {
            saved = false;
            AppLogger.logError(TAG, "ormLite重置本地首页违章热点列表信息时出错", e);
        }
        return saved;
    }


    /**
     * 获取本地首页违章热点列表信息
     */
    public static List<ViolationHotPoint> getHotPoints() {
        List<ViolationHotPoint> hots = null;
        try {
            hots = getInstance().queryAll(ViolationHotPoint.class);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "ormLite查询本地首页违章热点列表信息时出错", e);
        }
        // Errors and null results become an empty list, so callers can iterate without a null
        // check.
        return hots == null ? new ArrayList<ViolationHotPoint>() : hots;
    }
}
