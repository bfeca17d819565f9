/*
 * Stores LpOrder lists and LpOrderDetail records in the ORMLite database through DefaultDao,
 * running each write and the detail load as a callable inside DefaultDao.runInTransaction.
 * resetAll replaces the whole order table with a new list via LpOrderResetCallable.
 * resetByFilterType, findOrderDetail and saveDetail delegate to SaveOrderListCallable,
 * LoadOrderDetailCallable and SaveOrderDetailCallable. Caught failures are logged and turned into
 * false, an empty list or null.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.LpOrder;
import com.drarinor.chinapost.bean.LpOrderDetail;
import com.drarinor.chinapost.bean.OrderFilterType;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LpOrderDao {

    private static final String TAG = LpOrderDao.class.getSimpleName();

    /**
     * 覆盖所有的lporder
     */
    public boolean resetAll(final List<LpOrder> orderList) {
        // Any Exception, SQL or otherwise, is logged and reported as false.
        boolean isSuccess;
        try {
            isSuccess = (Boolean) DefaultDao.getInstance().runInTransaction(new LpOrderResetCallable(this,
                    orderList));
        } catch (SQLException e) {
            AppLogger.logError(TAG, " reset LpOrder by ormlite", e);
            isSuccess = false;
        } catch (Exception e) {
            AppLogger.logError(TAG, " reset LpOrder by ormlite", e);
            isSuccess = false;
        }
        return isSuccess;
    }

    public boolean resetByFilterType(final OrderFilterType orderFilterType, final List<LpOrder> orderList) {
        boolean isSuccess;
        try {
            // The filter type is passed to SaveOrderListCallable along with the list; failures
            // give false, as in resetAll.
            isSuccess = (Boolean) DefaultDao.getInstance().runInTransaction(new SaveOrderListCallable(this, orderFilterType,
                    orderList));
        } catch (SQLException e) {
            AppLogger.logError(TAG, " reset LpOrder by ormlite", e);
            isSuccess = false;
        } catch (Exception e) {
            AppLogger.logError(TAG, " reset LpOrder by ormlite", e);
            isSuccess = false;
        }
        return isSuccess;
    }


    public List<LpOrder> findAll() {
        // isSuccess lets any caught failure replace whatever was assigned with a fresh empty list.
        boolean isSuccess = true;
        List<LpOrder> orderList = new ArrayList<LpOrder>();
        try {
            orderList = DefaultDao.getInstance().queryAll(LpOrder.class);
        } catch (SQLException e) {
            isSuccess = false;
            AppLogger.logError(TAG, "get LpOrder by ormlite", e);
        } catch (Exception e) {
            isSuccess = false;
            AppLogger.logError(TAG, "get LpOrder by ormlite", e);
        }
        if (!isSuccess) {
            orderList = new ArrayList<LpOrder>();
        }
        return orderList;
    }

    public List<LpOrder> findByFilterType(OrderFilterType orderFilterType) {
        boolean isSuccess = true;
        List<LpOrder> orderList = new ArrayList<LpOrder>();
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            // Matches the column keyed FilerType against the filter's toString text. A null filter
            // throws inside the try and yields an empty list.
            params.put("FilerType", orderFilterType.toString());
            orderList = DefaultDao.getInstance().queryByFields(params, LpOrder.class);
        } catch (SQLException e) {
            isSuccess = false;
            AppLogger.logError(TAG, "get LpOrder by ormlite", e);
        } catch (Exception e) {
            isSuccess = false;
            AppLogger.logError(TAG, "get LpOrder by ormlite", e);
        }
        if (!isSuccess) {
            orderList = new ArrayList<LpOrder>();
        }
        return orderList;
    }

    /**
     * Returns null only when the transaction throws SQLException. Otherwise it returns what
     * LoadOrderDetailCallable produced, and the initial new LpOrderDetail is discarded.
     */
    public LpOrderDetail findOrderDetail(String orderId) {
        boolean isSuccess = true;
        LpOrderDetail lpOrderDetail = new LpOrderDetail();
        try {
            lpOrderDetail = (LpOrderDetail) DefaultDao.getInstance().runInTransaction(new LoadOrderDetailCallable(this,
                    orderId));
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when deleteCar(String carid) by ormlite", e);
            isSuccess = false;
        }
        return isSuccess ? lpOrderDetail : null;
    }


    public boolean saveDetail(final LpOrderDetail lpOrderDetail) {
        // Starts as true, is overwritten by the callable's Boolean result, and is set to false
        // when SQLException is caught.
        boolean result = true;
        try {
            result = (Boolean) DefaultDao.getInstance().runInTransaction(new SaveOrderDetailCallable(this,
                    lpOrderDetail));
        } catch (SQLException e) {
            result = false;
            AppLogger.logError(TAG, "A Exception accur when save orderDetail by ormlite", e);
        }
        return result;
    }
}
