/*
 * Coordinates order submission and payment for the UI. submitOrder and payOrder set busy and send
 * the order through OrderNetManager2; their reset callbacks clear busy and call handleResponse. On
 * RSP_OK with an order id and a pay sign, a PayStatusSyncer starts, and its results return through
 * onPayResult. A successful payment then posts an order-status update, whose reply ends in
 * notifyResult. The OrderCallback from the latest accepted submitOrder or payOrder, kept in
 * uiCallback, receives these stages.
 */
package com.drarinor.chinapost.biz.orderbiz;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.NumberUtil;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.AppResources;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.BaseSubmitOrder2;
import com.drarinor.chinapost.bean.IdCardPostPreOrderHolder;
import com.drarinor.chinapost.bean.LpOrder;
import com.drarinor.chinapost.bean.LpOrderDetail;
import com.drarinor.chinapost.bean.LpOrderStatus;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.bean.LpPreOrderListHolder;
import com.drarinor.chinapost.bean.OrderDetailBase;
import com.drarinor.chinapost.bean.OrderFilterType;
import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;
import com.drarinor.chinapost.biz.net.netManager.OrderNetManager2;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;
import com.drarinor.chinapost.biz.paystatus.PayStatusSyncer;
import com.drarinor.chinapost.biz.dao2.LpPreOrderDao;
import com.drarinor.chinapost.biz.util.pay.PayUtil;

import java.util.List;
import java.util.Map;

/**
 * 订单相关的层次
 */
public class OrderBiz {

    //订单类型所对应的值
    public static final String ORDER_TYPE_1 = "1";
    public static final String ORDER_TYPE_ENDORSE = "8";
    public static final String ORDER_TYPE_ID_CARD = "9";
    public static final String ORDER_TYPE_10 = "10";
    public static final String ORDER_TYPE_11 = "11";

    /**
     * 网络请求的类
     */
    private OrderNetManager2 netManager;

    /**
     * 请求进行中的标志。进行中时不再重复提交。
     */
    boolean busy = false;

    /**
     * 用于同步支付状态
     */
    private PayStatusSyncer syncer;

    /**
     * The pay type of the order last passed to submitOrder or payOrder, read through getPayType;
     * it is DEFAULT until then.
     */
    private PayUtil.PayType payType = PayUtil.PayType.DEFAULT;

    private Context context;
    /**
     * Overwritten on each accepted submitOrder or payOrder. If sync or status results for an
     * earlier order arrive after that, they go to the newer callback.
     */
    private OrderCallback uiCallback;

    public OrderBiz(Context context) {
        this.context = context;
        netManager = new OrderNetManager2();
    }


    /**
     * 按订单类型提交订单，成功后进行支付状态同步。
     *
     * @param type   订单类型
     * @param order  待提交的订单
     * @param submitOrderCallback 回调
     */

    public void submitOrder(String type, BaseSubmitOrder2 order, OrderCallback submitOrderCallback) {
        // While busy, the request is refused with the "paying" message rather than queued. Here
        // busy is cleared by the reset callbacks or by the default branch below.
        if (busy) {
            if (submitOrderCallback != null) {
                submitOrderCallback.onResult(false, context.getString(
                        AppResources.StringRes2.epo_activity_order_confirm_paying));
            }
            return;
        }
        ConfirmResetCallback confirmCallback = new ConfirmResetCallback(this);
        busy = true;
        payType = order.getPayType();
        uiCallback = submitOrderCallback;

        // Maps the caller's type to a branch: "8" gives 0, "9" gives 1, "1" gives 2, and anything
        // else stays -1. Only 0 and 1 have cases, so "1" and unknown types both end in default.
        // The String switch needs a non-null type.
        int orderType = -1;
        switch (type) {
            case ORDER_TYPE_1:
                orderType = 2;
                break;
            case ORDER_TYPE_ENDORSE:
                orderType = 0;
                break;
            case ORDER_TYPE_ID_CARD:
                orderType = 1;
                break;

        }

        switch (orderType) {
            case 0: {
                // The cast needs an LpPreOrderListHolder for type "8"; case 1 likewise needs an
                // IdCardPostPreOrderHolder for type "9".
                LpPreOrderListHolder confirmOrder = (LpPreOrderListHolder) order;
                netManager.submitEndorseOrder(confirmOrder, confirmCallback);
                break;
            }

            case 1: {
                //提交身份证挂失订单
                IdCardPostPreOrderHolder orderMessage = (IdCardPostPreOrderHolder) order;
                netManager.submitIdCardOrder(orderMessage, confirmCallback);
                break;
            }

            // Types that reach this branch are never sent, so busy is reset here and the caller
            // gets the timeout text as a failure.
            default:
                busy = false;
                if (submitOrderCallback != null) {
                    submitOrderCallback.onResult(false, context.getString(AppResources.StringRes2.epo_net_time_out));
                }
                break;
        }
    }

    /**
     * @param list 待支付的订单
     */
    public void payOrder(LpPreOrderListHolder list, OrderCallback submitOrderCallback) {
        // Unlike submitOrder, a refusal while busy shows a toast and never calls the callback
        // passed in.
        if (busy) {
            ToastUtils.showToast(AppResources.StringRes2.epo_activity_order_confirm_paying);
            return;
        }
        PayResetCallback payResetCallback = new PayResetCallback(this);
        busy = true;
        payType = list.getPayType();
        uiCallback = submitOrderCallback;
        netManager.submitEndorseOrder(list, payResetCallback);

    }

    /**
     * Routes a classified response to uiCallback. RSP_OK counts as success only if the parsed
     * order has a non-empty id and a non-null pay sign; the UI then hears success before syncing
     * starts. A code with no case, such as RSP_DECRYPT, calls nothing.
     */
    void handleResponse(BaseResponse response) {
        switch (response.getCode()) {
            case RSP_OK:
                //请求成功
                Map<String, Object> orderMap = response.getData();
                BaseSubmitOrder2 orderCallback = netManager.parsePayOrderInfo(orderMap);
                if (!TextUtils.isEmpty(orderCallback.getOrderId())
                        && orderCallback.getPaySign() != null) {
                    if (uiCallback != null) {
                        uiCallback.onResult(true, "");
                    }
                    syncPayStatus(orderCallback);
                } else {
                    String errorMessage = AppInfoUtils.getString(AppResources
                            .StringRes2.epo_net_time_out);
                    if (uiCallback != null) {
                        uiCallback.onResult(false, errorMessage);
                    }
                }
                break;
            // RSP_TIMEOUT and RSP_NET both pass on the response's own message: the server's msg,
            // or the localized text set by the protocol callbacks.
            case RSP_TIMEOUT:
                //服务端返回失败或请求超时
                if (uiCallback != null) {
                    uiCallback.onResult(false, response.getMsg());
                }
                break;
            case RSP_TOKEN:
                //token失效,重新登录
                if (uiCallback != null) {
                    uiCallback.onTokenExpired(response.getMsg());
                }
                break;
            case RSP_NET:
                //网络错误
                if (uiCallback != null) {
                    uiCallback.onResult(false, response.getMsg());
                }
                break;
        }
    }

    /**
     * Each call replaces syncer with a new PayStatusSyncer, and handleIntent forwards only to the
     * most recent one.
     */
    private void syncPayStatus(BaseSubmitOrder2 orderCallback) {
        PayStatusCallback payStatusCallback = new PayStatusCallback(this, orderCallback);
        syncer = new PayStatusSyncer(context, payStatusCallback);
        syncer.startSync(orderCallback);
    }

    /**
     * Called for every sync result. onStatus fires at once either way, and a successful payment
     * also starts queryOrderStatus, whose reply later reaches notifyResult.
     */
    protected void onPayResult(boolean success, String message,
                               String orderId, PayUtil.PayType payType,
                               BaseSubmitOrder2 orderCallback) {
        if (success) {
            queryOrderStatus(orderId, payType, orderCallback);
        }
        if (uiCallback != null) {
            uiCallback.onStatus(success, message);
        }

    }

    private void queryOrderStatus(String orderId,
                                  PayUtil.PayType payType,
                                  BaseSubmitOrder2 orderCallback) {
        OrderStatusCallback orderStatusCallback = new OrderStatusCallback(this, orderCallback);
        String status = LpOrderStatus.StautsType.ORDER_HANDLING.codeStr();
        netManager.updateOrderPayStatus(orderId, payType, status, orderStatusCallback);
    }

    /**
     * The response is not inspected: onResultWithOrder always reports success, with the order
     * captured when syncing began.
     */
    protected void notifyResult(BaseResponse response, BaseSubmitOrder2 orderCallback) {
        if (uiCallback != null) {
            uiCallback.onResultWithOrder(true, "", orderCallback);
        }
    }

    public void deleteSubmittedPreOrders(List<LpPreOrder> orderList) {
        LpPreOrderDao wrapper = new LpPreOrderDao();
        wrapper.deleteAll(orderList);
    }

    public void queryOrders(OrderFilterType orderFilterType, int page, int count, ProgressResponseCallback
            queryOrderListCallback) {
        netManager.queryUserOrderList(orderFilterType, page, count, queryOrderListCallback);
    }

    public boolean filterOrders(Map<String, Object> jsonResult, List<LpOrder> lpOrders, OrderFilterType
            orderFilterType) {
        return netManager.parseOrderList(jsonResult, lpOrders, orderFilterType);
    }

    /**
     * Chooses the detail service key: "8" and "9" have their own keys, while "1" and any other
     * type send an empty key. type must not be null.
     */
    public void queryOrderDetail(String type, String orderId, EmptyCallback queryOrderDetailCallback) {
        String transKey = "";
        if (!type.equals(ORDER_TYPE_1)) {
            if (type.equals(ORDER_TYPE_ENDORSE)) {
                transKey = "appgw.service.endorseOrder.queryOrderDetail";
            } else if (type.equals(ORDER_TYPE_ID_CARD)) {
                transKey = "appgw.service.idCardOrder.queryOrderDetail";
            }
        }
        netManager.requestOrderById(orderId, transKey, queryOrderDetailCallback);
    }

    public LpOrderDetail getOrderDetail(Map<String, Object> json) {
        return netManager.parseLpOrderDetail(json);
    }

    public OrderDetailBase getOrderDetailBase(Map<String, Object> json) {
        return netManager.getOrderDetail(json);
    }

    /**
     * Formats an amount given in cents. For "1205" the quotient is 12 and the remainder 5, printed
     * "12.05". "1250" gives "12.50", and "1200" drops the fraction to "12".
     */
    public String formatAmount(String amount) {
        String dollar = String.valueOf(NumberUtil.parseInt(amount, 0) / 100);
        int cent = NumberUtil.parseInt(amount, 0) % 100;
        // 分数不足两位时补零
        String centText = cent > 0 && cent < 10 ? "0" + cent : String.valueOf(cent);
        String result = cent == 0 ? dollar : dollar + "." + centText;
        return result;
    }

    /**
     * Needs an earlier RSP_OK that started syncing; until then syncer is null.
     */
    public void handleIntent(Intent intent) {
        syncer.handleIntent(intent);
    }

    public PayUtil.PayType getPayType() {
        return payType;
    }

    public enum OrderPath {
        PAY_SUCCESS(1),

        ORDER_LIST(2),

        ORDER_DETAIL(3),

        DEFAULT(-1);

        private int code;

        OrderPath(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }


    /**
     * The UI's result channel: onResult gets the submission outcome, onTokenExpired gets
     * RSP_TOKEN, onStatus gets each pay-sync result, and onResultWithOrder fires after the
     * status-update reply.
     */
    public interface OrderCallback {

        void onTokenExpired(String message);

        void onResult(boolean success, String message);


        void onResultWithOrder(boolean success, String message,BaseSubmitOrder2 order);


        void onStatus(boolean success, String message);
    }
}
