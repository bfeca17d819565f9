/*
 * Caches LaissezPasser records in the local ORMLite database through the DefaultDao singleton,
 * logging each SQLException and answering with null, an empty list or false instead. Records whose
 * srvId is empty are local-only, and updateServerList keeps them. In one transaction run by
 * LaissezPasserSyncCallable, it replaces every record that has a srvId with the server's list, so
 * the server copies are what remain. findLatestUnapplied checks LpPreOrder rows to pick the newest
 * pass not yet used in an order.
 */
package com.drarinor.chinapost.biz.dao2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通行证缓存类.
 */
public class LaissezPasserDao extends BaseManager<LaissezPasser> {
    private static final String LOG_TAG = LaissezPasserDao.class.getSimpleName();

    /**
     * Returns null when no row has this id or when the query fails.
     */
    public LaissezPasser findById(int id) {
        LaissezPasser model = null;
        try {
            model = (LaissezPasser) DefaultDao.getInstance().queryById(id, LaissezPasser.class);
        } catch (SQLException e) {
            AppLogger.logError(LOG_TAG, "ORMLITE按id查通行证时出错", e);
        }
        return model;
    }

    // 按通行证编号查某条通行证列表
    public List<LaissezPasser> findByLaissezPasserNo(String laissezPasserNo) {
        List<LaissezPasser> list = null;
        Map<String, Object> fieldValues = new HashMap<String, Object>();
        // A failed or null query result becomes a new empty list, so this method never returns
        // null.
        fieldValues.put("laissezPasserNo", laissezPasserNo);
        try {
            list = DefaultDao.getInstance().queryByFields(fieldValues, LaissezPasser.class);
        } catch (SQLException e) {
            AppLogger.logError(LOG_TAG, "ORMLITE按通行证编号查通行证时出错", e);
        }
        if (list == null) {
            list = new ArrayList<LaissezPasser>();
        }
        return list;
    }

    /**
     * createOrUpdate inserts or updates by id; the result is false only on SQLException.
     */
    public boolean save(@NonNull LaissezPasser laissezPasser) {
        boolean result = false;
        try {
            DefaultDao.getInstance().createOrUpdate(laissezPasser);
            result = true;
        } catch (SQLException e) {
            AppLogger.logError(LOG_TAG, "ORMLITE添加通行证时出错", e);
        }
        return result;
    }

    /**
     * 这是非常复杂的更新，主要是为解决与本地数据的冲突
     */
    public boolean updateServerList(@NonNull List<LaissezPasser> laissezPassers) {
        // 本地所有的通行证列表
        List<LaissezPasser> allList = findAll(LaissezPasser.class);
        // 本地已有后台id的通行证列表
        List<LaissezPasser> localList = new ArrayList<LaissezPasser>();
        // Collects only the server-known records; these are the rows the transaction deletes
        // before it writes the server list.
        for (LaissezPasser items : allList) {
            if (!TextUtils.isEmpty(items.getSrvId())) {
                localList.add(items);
            }
        }
        // 删除本地已有后台id的通行证，然后再插入后台通行证列表
        boolean result = false;
        try {
            // No updateTime comparison is made here. Each local record with a srvId is deleted,
            // and the server copy, if there is one, is written in its place.
            result = (Boolean) DefaultDao.getInstance().runInTransaction(new LaissezPasserSyncCallable(this, localList, laissezPassers));
        } catch (SQLException e) {
            AppLogger.logError(LOG_TAG, "ORMLITE更新后台通行证列表时出错", e);
        }
        return result;
    }

    public boolean delete(LaissezPasser laissezPasser) {
        boolean result = false;
        try {
            DefaultDao.getInstance().delete(laissezPasser);
            result = true;
        } catch (SQLException e) {
            AppLogger.logError(LOG_TAG, "ORMLITE删除指定通行证时出错", e);
        }
        return result;
    }

    /**
     * 获取最新编辑的但未申请的通行证(仅能返回一条通行证或NULL)
     */
    @Nullable
    public LaissezPasser findLatestUnapplied() {
        try {
            // Sorted by updateTime descending, so the loop returns the most recently updated pass
            // whose number, compared case-insensitively, appears on no pre-order's pass. It
            // returns null when all passes match or when the query fails.
            List<LaissezPasser> unappliedList = DefaultDao.getInstance().queryBuilder(LaissezPasser.class).orderBy
                    ("updateTime", false).query();
            if (unappliedList != null && unappliedList.size() > 0) {
                List<LpPreOrder> orderList = new LpPreOrderDao().findAll(LpPreOrder.class);
                for (LaissezPasser items : unappliedList) {
                    boolean isApplied = false;
                    for (LpPreOrder order : orderList) {
                        LaissezPasser lp = order.getLp();
                        if (lp != null && lp.getLaissezPasserNo().equalsIgnoreCase(items.getLaissezPasserNo())) {
                            isApplied = true;
                            break;
                        }
                    }
                    if (!isApplied) {
                        return items;
                    }
                }
            }
        } catch (SQLException e) {
            AppLogger.logError(LOG_TAG, "ORMLITE查询最新编辑的未申请通行证时报错", e);
        }
        return null;
    }
}
