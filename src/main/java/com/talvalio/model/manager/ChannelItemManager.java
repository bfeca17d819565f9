/*
 * Maintains ChannelItem rows through the ChannelItemDao singleton, keyed by the resource_id
 * column. Saves and deletes run inside runInTransaction and touch at most one existing row per
 * resource id. resetChannelItems clears the table and bulk-adds a new list. Caught errors are
 * logged under TAG and reported as false or, for reads, as an empty list.
 */
package com.talvalio.model.manager;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.dao.ChannelItemDao;
import com.talvalio.widget.draggrid.ChannelItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ChannelItemManager {
    public static final String TAG = "ChannelItemManager";

    /**
     * save ChanelItem
     *
     * @param item ChannelItem实体
     * @return 返回是否保存成功
     */
    public static boolean saveChanelItem(final ChannelItem item) {
        boolean result = false;
        // A null item returns false without touching the database.
        if (item != null) {
            try {
                ChannelItemDao.getInstance().runInTransaction(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        //查询条件
                        Map<String, Object> map = new HashMap<>();
                        map.put("resource_id", item.getResourceId());
                        // Only the first row matching resource_id is considered; any further
                        // duplicates stay in the table.
                        List<ChannelItem> list = ChannelItemDao.getInstance().queryByFields(map, ChannelItem.class);
                        if (list != null && list.size() > 0) {
                            ChannelItem updateItem = list.get(0);
                            if (updateItem != null) {
                                ChannelItemDao.getInstance().delete(updateItem);
                                // Deleting and then creating acts as an upsert keyed on
                                // resource_id; the early return keeps the item from being created
                                // twice.
                                ChannelItemDao.getInstance().create(item);
                                return null;
                            }
                        }
                        ChannelItemDao.getInstance().create(item);
                        return null;
                    }
                });
                // true unless runInTransaction throws SQLException; other exceptions propagate.
                result = true;
            } catch (SQLException e) {
                AppLogger.logError(TAG, "A Exception accur when saveChanelItem by ormlite", e);
            }
        }
        return result;
    }


    /**
     * 按照选项ID删除该选项信息
     *
     * @param resourceId 资源ID
     */
    public static boolean deleteChannelItemByResourceId(final int resourceId) {
        boolean result = false;
        try {
            ChannelItemDao.getInstance().runInTransaction(new Callable() {
                @Override
                public Object call() throws Exception {
                    //查询条件
                    Map<String, Object> map = new HashMap<>();
                    // resourceId is boxed to Integer for the field map.
                    map.put("resource_id", resourceId);
                    List<ChannelItem> list = ChannelItemDao.getInstance().queryByFields(map, ChannelItem.class);
                    if (list != null && list.size() > 0) {
                        ChannelItem updateItem = list.get(0);
                        if (updateItem != null) {
                            ChannelItemDao.getInstance().delete(updateItem);
                            return null;
                        }
                    }
                    return null;
                }
            });
            // Also true when no row matched, so the result only says that no SQL error occurred.
            result = true;
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when deleteChannelItemByResourceId by ormlite", e);
        }
        return result;
    }


    /**
     * 更新菜单列表信息
     *
     * @param channelItems 需要更新至数据库的列表
     * @return true代表成功，false代表失败
     */
    public static boolean resetChannelItems(final List<ChannelItem> channelItems) {

        boolean result = false;
        // A null list returns false and leaves the table untouched.
        if (channelItems != null) {
            try {
                ChannelItemDao.getInstance().runInTransaction(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        // The table is cleared before adding, so afterwards it holds only the
                        // passed items; an empty list leaves it empty.
                        ChannelItemDao.getInstance().clearTable(ChannelItem.class);
                        ChannelItemDao.getInstance().addAll(channelItems);
                        return null;
                    }
                });
                result = true;
            } catch (Exception e) {
                AppLogger.logError(TAG, "A Exception accur when resetChannelItems by ormlite", e);
            }
        }
        return result;
    }

    /**
     * 返回所有已经保存的items
     *
     * @return 返回所有已经保存的items
     */
    public static List<ChannelItem> getAllRecords() {
        List<ChannelItem> list = null;
        try {
            list = ChannelItemDao.getInstance().queryAll(ChannelItem.class);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when getAllRecords in ChannelItemManager by ormlite", e);
        }
        // A failed or null query becomes an empty list, so callers never receive null.
        return list == null ? new ArrayList<ChannelItem>() : list;
    }

}
