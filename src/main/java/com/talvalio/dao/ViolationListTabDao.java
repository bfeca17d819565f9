/*
 * Stores violation list tabs and keeps their number bounded. saveTabs rebuilds the whole table
 * through MergeTabsTask, while replaceTabsByCarId and addOrUpdateTabs run ReplaceTabsByCarIdTask
 * or AddOrUpdateTabsTask in one transaction. saveTab, addOrUpdateTabs and replaceTabsByCarId end
 * in deleteOldTabs, which removes the oldest rows by updateTime once more than MAX_TAB_COUNT are
 * stored. Read methods turn query failures into empty lists, and write methods turn them into
 * false or -1 after logging.
 */
package com.talvalio.dao;

import android.support.annotation.NonNull;

import com.drarinor.applib.util.AppLogger;
import com.j256.ormlite.stmt.QueryBuilder;
import com.talvalio.model.entity.ViolationListTab;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViolationListTabDao extends BaseDao<ViolationListTab> {

    private static ViolationListTabDao instance = null;
    /**
     * Upper bound of the slice of oldest tabs removed by one deleteOldTabs call.
     */
    public static final int DELETE_BATCH_SIZE = 10;
    /**
     * Stored row count above which deleteOldTabs removes tabs; 101 rows trigger a trim and 100 do
     * not.
     */
    public static final long MAX_TAB_COUNT = 100;
    private static final String TAG = ViolationListTabDao.class.getSimpleName();

    public static BaseDao<ViolationListTab> getInstance() {
        if (instance == null) {
            synchronized (ViolationListTabDao.class) {
                if (instance == null) {
                    instance = new ViolationListTabDao();
                }
            }
        }
        return instance;
    }

    public static boolean saveTab(ViolationListTab tab) {
        boolean isSaved = false;
        try {
            // Inserts or updates by id, then trims. Any exception, including one from the trim,
            // makes the result false.
            getInstance().createOrUpdate(tab);
            deleteOldTabs();
            isSaved = true;
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
        return isSaved;
    }


    public static @NonNull
    List<ViolationListTab> getAllTabs() {
        List<ViolationListTab> allTabs = null;
        try {
            allTabs = getInstance().queryAll(ViolationListTab.class);
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
        return allTabs == null ? new ArrayList<ViolationListTab>() : allTabs;
    }

    public static boolean saveTabs(List<ViolationListTab> tabs) {
        boolean ok = false;
        try {
            // The merge task rebuilds the whole table, so stored tabs missing from this list are
            // gone afterwards, across all cars.
            ok = getInstance().runInTransaction(new MergeTabsTask(tabs));
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
        return ok;
    }

    public static @NonNull
    List<ViolationListTab> getTabsByCarId(String carId) {
        Map<String, Object> map = new HashMap<>();
        map.put("carId", carId);
        List<ViolationListTab> tabs = null;
        try {
            // The key is the carId column name; an error or a null result gives an empty list.
            tabs = getInstance().queryByFields(map, ViolationListTab.class);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "Sqlite根据车辆ID查询违章TAB出错", e);
        }
        return tabs == null ? new ArrayList<ViolationListTab>() : tabs;
    }

    public static boolean replaceTabsByCarId(@NonNull List<ViolationListTab> tabs) {
        boolean isSaved = false;
        // An empty list would leave no first tab to take the car id from, so it returns false
        // without touching the database.
        if (tabs.size() != 0) {
            try {
                isSaved = getInstance().runInTransaction(new ReplaceTabsByCarIdTask(tabs));
            } catch (SQLException e) {
                AppLogger.logError(TAG, "Sqlite根据车辆ID重置违章TAB出错", e);
            }
        }
        return isSaved;
    }

    public static List<ViolationListTab> getTabsByName(String tabName) {
        Map<String, Object> map = new HashMap<>();
        // Matching on tab_name covers every car's tabs, which ReplaceTabsByCarIdTask relies on to
        // carry flags over.
        map.put("tab_name", tabName);
        List<ViolationListTab> tabs = null;
        try {
            tabs = getInstance().queryByFields(map, ViolationListTab.class);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "Sqlite根据指定的Tab名查询所有车辆的违章Tab出错", e);
        }

        return tabs == null ? new ArrayList<ViolationListTab>() : tabs;
    }

    public static boolean addOrUpdateTabs(List<ViolationListTab> tabs) {
        boolean successful = false;
        // Null or empty input returns false without opening a transaction.
        if (tabs != null && tabs.size() > 0) {
            try {
                successful = getInstance().runInTransaction(new AddOrUpdateTabsTask(tabs));
            } catch (SQLException e) {
                AppLogger.logError(TAG, "Sqlite添加或更新Tabs出错", e);
            }
        }
        return successful;
    }

    public static int deleteOldTabs() {
        int deleted = -1;
        try {
            // The count comes first, so the rows are only loaded when the table is over the cap.
            long count = getInstance().countAll(ViolationListTab.class);
            if (count > MAX_TAB_COUNT) {
                QueryBuilder<ViolationListTab, Object> queryBuilder = getInstance().queryBuilder(ViolationListTab.class);
                // Sorting by ascending updateTime puts the least recently updated tabs at the
                // front, and the slice below removes those first.
                queryBuilder.orderBy("updateTime", true);
                List<ViolationListTab> query = queryBuilder.query();
                // The loaded list must also exceed the cap before anything is removed.
                if (query != null && query.size() > MAX_TAB_COUNT) {
                    deleted = getInstance().deleteAll(query.subList(0, DELETE_BATCH_SIZE - 1), ViolationListTab.class);
                }
            }
        } catch (SQLException e) {
            AppLogger.logError(TAG, "删除旧Tab出错", e);
        }
        // Returns -1 when no trim was needed or the trim failed; otherwise it returns the row
        // count reported by deleteAll.
        return deleted;
    }
}
