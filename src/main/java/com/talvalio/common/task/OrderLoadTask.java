/*
 * Loads an order by id, first from the local OrderManager. If the order is absent while the
 * activity is active, the task fetches it from the server and shows a progress dialog on the UI
 * thread through ProgressRunnable. A code 1000 response is parsed and its car, OrderJiaShiZheng,
 * violation and order records are stored locally, while code 4001 flags a token timeout. On the
 * main thread the dialog is dismissed. A timeout then sends the user to login; otherwise
 * OrderCallback receives the order and whether it is non-null.
 */
package com.talvalio.common.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.drarinor.applib.helper.ProgressDialogs;
import com.talvalio.base.BaseActivity;
import com.talvalio.http.network.OrderNetManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.Order;
import com.talvalio.model.manager.OrderCarManager;
import com.talvalio.model.manager.OrderJiaShiZhengManager;
import com.talvalio.model.manager.OrderManager;
import com.talvalio.model.manager.OrderViolationManager;
import com.talvalio.model.manager.UserManager;

public class OrderLoadTask extends AsyncTask<Void, Void, Order> {
    private String orderId;
    private OrderCallback callback;
    /**
     * Package-private so ProgressRunnable can read the activity and store the dialog it creates.
     */
    BaseActivity activity;
    ProgressDialog progressDialog;

    private boolean tokenTimeout = false;

    public OrderLoadTask(BaseActivity activity, String orderId, OrderCallback callback) {
        this.orderId = orderId;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    protected Order doInBackground(Void... params) {
        return loadOrder(params);
    }

    protected Order loadOrder(Void... params) {

        Order order = OrderManager.getOrderByOrderId(orderId);

        // An inactive activity skips the fetch, so the result is null.
        if (order == null && activity.active) {
            activity.runOnUiThread(new ProgressRunnable(this));
            BaseResponse baseResponse = OrderNetManager.queryOrderDetail(orderId);
            String rspCode = baseResponse.getCode();
            if ("1000".equals(rspCode)) {

                order = OrderNetManager.parseOrderResponse(baseResponse);
                // A null parse result stores nothing and is returned as null.
                if (order != null) {
                    OrderCarManager.addOrUpdateOrderCar(order.getOrderCar());
                    OrderJiaShiZhengManager.addOrUpdateOrderJiaShiZheng(order.getOrderJiaShiZheng());
                    OrderViolationManager.resetOrderViolationListsByOrderId(orderId, order.getViolations());
                    OrderManager.addOrder(order);
                }
            } else if ("4001".equals(rspCode)) {
                tokenTimeout = true;
            }
        }

        return order;
    }

    @Override
    protected void onPostExecute(Order order) {
        handleOrder(order);
    }

    protected void handleOrder(Order order) {
        super.onPostExecute(order);

        if (progressDialog != null && progressDialog.isShowing()) {
            ProgressDialogs.dismissDialog(progressDialog);
        }

        // A timeout takes precedence, and the callback is then not called.
        if (tokenTimeout) {
            UserManager.goToLoginActivityByTokenTimeOut(activity);
        } else if (order == null) {
            callback.onResult(false, order);
        } else {
            callback.onResult(true, order);
        }
    }

    public interface OrderCallback {
        void onResult(boolean success, Order order);
    }
}
