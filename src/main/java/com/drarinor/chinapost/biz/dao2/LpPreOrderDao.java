/*
 * Reads and writes LpPreOrder records through the DefaultDao singleton and formats them into
 * string maps. findAll returns rows with the most recently updated first. getOrderSummaries walks
 * that list and builds one map for each pre-order that has a LaissezPasser, using the four KEY_
 * constants as map keys and StringRes2 resources as format templates. Writes return false after
 * logging a SQLException.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.bean.RenewTimesOderBean;
import com.drarinor.chinapost.biz.dao.DefaultDao;
import com.drarinor.chinapost.resource.StringRes2;
import com.drarinor.chinapost.presenter.activitypresenter.LaissezPasserRenewPresenter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LpPreOrderDao extends BaseManager<LpPreOrder> {
    /**
     * Map keys for getOrderSummaries rows: the LpPreOrder itself, plus the formatted name, order
     * info and address strings.
     */
    public static final String KEY_ORDER_BEAN = "orderBean";
    public static final String KEY_LP_NAME = "lpName";
    public static final String KEY_ORDER_INFO = "orderInfo";
    public static final String KEY_ADDR_INFO = "addrInfo";
    private static final String LOG_TAG = LaissezPasserDao.class.getSimpleName();

    @Override
    public List<LpPreOrder> findAll(Class<LpPreOrder> clazz) {
        List<LpPreOrder> list = null;
        try {
            list = DefaultDao.getInstance().queryBuilder(LpPreOrder.class).orderBy("updateTime", false).query();
        } catch (SQLException e) {
            AppLogger.logError(LOG_TAG, "ORMLITE查询所有记录信息时出错", e);
        }
        if (list == null) {
            list = new ArrayList<LpPreOrder>();
        }
        return list;
    }


    public List<Map<String, Object>> getOrderSummaries() {
        List<LpPreOrder> preOrderList = findAll(LpPreOrder.class);
        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
        for (LpPreOrder preOrder : preOrderList) {
            LaissezPasser lp = preOrder.getLp();
            // Pre-orders without a pass are skipped, so the result can be shorter than the
            // pre-order list.
            if (lp != null) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put(KEY_ORDER_BEAN, preOrder);
                params.put(KEY_LP_NAME, String.format(AppInfoUtils.getString(StringRes2
                        .epo_lp_order_name_info), lp.getName(), preOrder
                        .getOrderType()));
                String info = "";
                // orderTypeId is compared as text, so each RenewType code is first turned into a
                // string with String.valueOf. BUSINESS shows the org code, VISIT shows the spouse
                // name, and any other type leaves info empty.
                if (String.valueOf(LaissezPasserRenewPresenter.RenewType.BUSINESS.code()).equals(preOrder
                        .getOrderTypeId())) {
                    info = String.format(AppInfoUtils.getString(StringRes2.epo_org_code_info), preOrder
                            .getOrgCode());
                } else if (String.valueOf(LaissezPasserRenewPresenter.RenewType.VISIT.code()).equals(preOrder
                        .getOrderTypeId())) {
                    info = String.format(AppInfoUtils.getString(StringRes2.epo_spouse_name_info), preOrder
                            .getSpouseName());
                }
                params.put(KEY_ORDER_INFO,
                        String.format(AppInfoUtils.getString(StringRes2.epo_lp_order_info),
                        info, buildRenewTimesInfo
                        (preOrder
                                .getOrderInfo())));
                // The address line formats the name, telephone and full address taken from
                // getAddr().
                params.put(KEY_ADDR_INFO, String.format(AppInfoUtils.getString(StringRes2.epo_lp_order_addr),
                        preOrder.getAddr()
                                .getName(), preOrder.getAddr().getTelephone(), preOrder
                        .getAddr().getFullAddress()));
                mapList.add(params);
            }
        }
        return mapList;
    }


    /**
     * Puts a full-width semicolon between the two info texts only when both isHkSelected and
     * isMoSelected are true. For example, both selected gives the Hk info, the semicolon, then the
     * Mo info; one selected gives just its text; neither gives an empty string.
     */
    private String buildRenewTimesInfo(RenewTimesOderBean renewTimesOderBean) {
        StringBuffer sb = new StringBuffer();
        if (renewTimesOderBean.isHkSelected()) {
            sb.append(renewTimesOderBean.getHkRenewTimesInfo());
            if (renewTimesOderBean.isMoSelected()) {
                sb.append("；");
            }
        }
        if (renewTimesOderBean.isMoSelected()) {
            sb.append(renewTimesOderBean.getMoRenewTimesInfo());
        }
        return sb.toString();
    }

    /**
     * createOrUpdate inserts or updates by id; the result is false only when SQLException is
     * thrown.
     */
    public boolean save(LpPreOrder order) {
        boolean result = false;
        try {
            DefaultDao.getInstance().createOrUpdate(order);
            result = true;
        } catch (SQLException e) {
            AppLogger.logError(LOG_TAG, "保存再签注业务订单出错", e);
        }
        return result;
    }

    public boolean delete(LpPreOrder order) {
        boolean result = false;
        try {
            DefaultDao.getInstance().delete(order);
            result = true;
        } catch (SQLException e) {
            AppLogger.logError(LOG_TAG, "删除再签注业务订单出错", e);
        }
        return result;
    }

    /**
     * Deletes the given records in one DefaultDao call; the result is true when no SQLException
     * occurred.
     */
    public boolean deleteAll(List<LpPreOrder> orderList) {
        boolean result = false;
        try {
            DefaultDao.getInstance().deleteAll(orderList, LpPreOrder.class);
            result = true;
        } catch (SQLException e) {
            AppLogger.logError(LOG_TAG, "删除再签注业务订单出错", e);
        }
        return result;
    }
}
