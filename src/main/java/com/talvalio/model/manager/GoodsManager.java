/*
 * Keeps the local goods table in step with a supplied list through the GoodsDao singleton: reset
 * hands the list to replaceAll and reports true unless it throws SQLException, and getAll reads
 * every row, turning errors or a null result into an empty list.
 */
package com.talvalio.model.manager;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.dao.GoodsDao;
import com.talvalio.model.entity.Goods;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GoodsManager {

    private static final String TAG = GoodsManager.class.getSimpleName();

    public static boolean reset(List<Goods> goodsList) {
        boolean result = false;
        try {
            GoodsDao.getInstance().replaceAll(Goods.class, goodsList);
            result = true;
        } catch (SQLException e) {
            AppLogger.logError(TAG, "ormLite重置本地商品列表信息时出错", e);
        }
        return result;
    }

    public static List<Goods> getAll() {
        List<Goods> result = null;
        try {
            result = GoodsDao.getInstance().queryAll(Goods.class);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "ormLite查询本地商品列表信息时出错", e);
        }
        return result == null ? new ArrayList<Goods>() : result;
    }
}
