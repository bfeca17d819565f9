/*
 * Reads every locally stored LpPreOrder through its own LpPreOrderDao and hands the list to a
 * PreOrderCallback on the calling thread, with a null response since no network is involved.
 */
package com.drarinor.chinapost.biz.renew;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.biz.dao2.LpPreOrderDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 预约申请的查询
 */

public class PreOrderQuery {

    LpPreOrderDao dao = new LpPreOrderDao();

    public interface PreOrderCallback {
        void onResult(List<LpPreOrder> source, BaseResponse response);
    }

    /**
     * 加载本地的预约申请
     *
     * @param callback
     */
    public void queryPreOrders(PreOrderCallback callback) {
        // A null callback skips the database read entirely.
        if (callback != null) {
            List<LpPreOrder> res = dao.findAll(LpPreOrder.class);
            callback.onResult(res, null);
        }
    }

    /**
     * List<Map>到List<LpPreOrder>的转化
     *
     * @param data
     * @return
     */
    private List<LpPreOrder> toPreOrders(List<Map<String, Object>> data) {

        List<LpPreOrder> res = new ArrayList<LpPreOrder>();

        return res;
    }


}
