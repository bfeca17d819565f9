/*
 * Caches LaissezPasser4Renew records in the local ORMLite database through the shared DefaultDao
 * singleton, logging each SQLException and answering with null, an empty list or false instead. A
 * record with an empty srvId exists only locally. updateServerList leaves such records alone and
 * passes only the records that have a srvId, together with the server list, to RenewSyncCallable,
 * which merges them inside one DefaultDao transaction. findLatestUnapplied reads LpPreOrder rows
 * through LpPreOrderDao so it can skip passes already used by a pre-order.
 */
package com.drarinor.chinapost.biz.dao2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.bean.LaissezPasser4Renew;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 再签注通行证缓存类.
 */
public class LaissezPasser4RenewDao extends BaseManager<LaissezPasser4Renew> {
    private static final String LOG_TAG = LaissezPasser4RenewDao.class.getSimpleName();

    /**
     * Returns null both when no row has this id and when the query throws.
     */
    public LaissezPasser4Renew findById(int id) {
        LaissezPasser4Renew model = null;
        try {
            model = (LaissezPasser4Renew) DefaultDao.getInstance().queryById(id, LaissezPasser4Renew.class);
        } catch (SQLException e) {
            AppLogger.logError(LOG_TAG, "ORMLITE按id查通行证时出错", e);
        }
        return model;
    }

    // 按通行证编号查某条通行证列表
    public List<LaissezPasser4Renew> findByLaissezPasserNo(String laissezPasserNo) {
        List<LaissezPasser4Renew> list = null;
        // Matches the laissezPasserNo column exactly. A null result and a failed query both become
        // a new empty list, so this method never returns null.
        Map<String, Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("laissezPasserNo", laissezPasserNo);
        try {
            list = DefaultDao.getInstance().queryByFields(fieldValues, LaissezPasser4Renew.class);
        } catch (SQLException e) {
            AppLogger.logError(LOG_TAG, "ORMLITE按通行证编号查通行证时出错", e);
        }
        if (list == null) {
            list = new ArrayList<LaissezPasser4Renew>();
        }
        return list;
    }

    /**
     * Deletes every record whose srvId is null or empty. It returns true when the scan and delete
     * finish, even if nothing matched, and false only on SQLException. The deleteAll call is
     * skipped when the match list is empty.
     */
    public boolean deleteUnsynced() {
        boolean result = false;
        try {
            List<LaissezPasser4Renew> allList = findAll(LaissezPasser4Renew.class);
            List<LaissezPasser4Renew> unsyncedList = new ArrayList<LaissezPasser4Renew>();
            for (LaissezPasser4Renew items : allList) {
                if (TextUtils.isEmpty(items.getSrvId())) {
                    unsyncedList.add(items);
                }
            }
            if (unsyncedList.size() > 0) {
                DefaultDao.getInstance().deleteAll(unsyncedList, LaissezPasser4Renew.class);
            }
            result = true;
        } catch (SQLException e) {
            AppLogger.logError(LOG_TAG, "ORMLITE删除所有没有后台id的通行证列表时出错", e);
        }
        return result;
    }

    /**
     * createOrUpdate inserts or updates by the entity's id; true means no SQLException was thrown.
     */
    public boolean save(@NonNull LaissezPasser4Renew laissezPasser) {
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
    public boolean updateServerList(@NonNull List<LaissezPasser4Renew> laissezPassers) {
        // 本地所有的通行证列表
        List<LaissezPasser4Renew> allList = findAll(LaissezPasser4Renew.class);
        // 本地已有后台id的通行证列表
        List<LaissezPasser4Renew> localList = new ArrayList<LaissezPasser4Renew>();
        // Only records with a non-empty srvId take part in the merge, so local-only records stay
        // in the table untouched.
        for (LaissezPasser4Renew items : allList) {
            if (!TextUtils.isEmpty(items.getSrvId())) {
                localList.add(items);
            }
        }
        // 合并列表，删除原来通行证列表下的所有通行证和记录，然后再插入合并列表
        boolean result = false;
        try {
            // The arguments follow RenewSyncCallable's constructor order: the server list first,
            // then the local list.
            result = (Boolean) DefaultDao.getInstance().runInTransaction(new RenewSyncCallable(this, laissezPassers, localList));
        } catch (SQLException e) {
            AppLogger.logError(LOG_TAG, "ORMLITE更新后台通行证列表时出错", e);
        }
        return result;
    }

    public boolean delete(LaissezPasser4Renew laissezPasser4) {
        boolean result = false;
        try {
            DefaultDao.getInstance().delete(laissezPasser4);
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
    public LaissezPasser4Renew findLatestUnapplied() {
        // orderBy with false sorts by updateTime descending, so the first unmatched record in the
        // loop is the most recently updated one.
        try {
            List<LaissezPasser4Renew> unappliedList = DefaultDao.getInstance().queryBuilder(LaissezPasser4Renew.class).orderBy
                    ("updateTime", false).query();
            if (unappliedList != null && unappliedList.size() > 0) {
                List<LpPreOrder> orderList = new LpPreOrderDao().findAll(LpPreOrder.class);
                for (LaissezPasser4Renew items : unappliedList) {
                    boolean isApplied = false;
                    for (LpPreOrder order : orderList) {
                        LaissezPasser lp = order.getLp();
                        // A record counts as applied when any pre-order's pass has the same
                        // number, compared case-insensitively; pre-orders with no pass are
                        // ignored. Example: with records P2 (newer) and P1 and one pre-order
                        // holding p2, P2 is skipped and P1 is returned. If every record matches,
                        // the method returns null.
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
