package com.talvalio.pay;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.StringUtils;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.R;
import com.talvalio.http.network.OrderNetManager;
import com.talvalio.http.network.WalletPayApi;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.activity.OrderConfirmActivity;

import java.util.Map;

/**
 * 确认订单页的下单与支付：生成订单，按支付方式启动支付，支付成功后通知后台
 */
public class PayAsyncTask extends AsyncTask<Void, Void, BaseResponse> {

    static OrderConfirmActivity activity;
    static PayManager.PayType payType = PayManager.PayType.DEFAULT;
    static String carId = "";
    private static String orderId = "";
    private static String orderSn = "";

    final double payTotal;

    public PayAsyncTask(OrderConfirmActivity activity, PayManager.PayType payType, double payTotal) {
        PayAsyncTask.activity = activity;
        PayAsyncTask.payType = payType;
        PayAsyncTask.carId = activity.carId;
        this.payTotal = payTotal;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static String getOrderSn() {
        return orderSn;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog(null, null, false);
    }

    @Override
    protected BaseResponse doInBackground(Void... params) {
        StringBuilder violationIds = new StringBuilder();
        StringBuilder backendIds = new StringBuilder();
        for (Violation violation : activity.violations) {
            violationIds.append(violationIds.length() > 0 ? "," : "").append(violation.getViolationId());
            backendIds.append(backendIds.length() > 0 ? "," : "").append(violation.getBackendId());
        }
        BaseResponse response = OrderNetManager.addOrder(new OrderNetManager.AddOrderParams()
                .withViolationIds(violationIds.toString())
                .withBackendIds(backendIds.toString())
                .withCouponIds(StringUtils.toSafeString(activity.couponsIds))
                .withCarId(carId)
                .withPayType(payType)
                .withUrgentFlag(activity.urgentFlag)
                .withUrgentFee(String.valueOf(activity.urgentFee)));
        // 钱包支付和零元支付：下单后直接由后台支付，失败时回答后台的拒绝
        if ("1000".equals(response.getCode()) && response.getData() != null
                && (payType == PayManager.PayType.WALLETPAY || payType == PayManager.PayType.FREEPAY)) {
            String id = StringUtils.toSafeString(response.getData().get(OrderNetManager.ORDER_ID));
            try {
                if (payType == PayManager.PayType.WALLETPAY) {
                    WalletPayApi.useWallet(id, "1", StringUtils.formatFenToYuan(Math.round(payTotal * 100)));
                } else {
                    WalletPayApi.zeroPay(id, "1");
                }
            } catch (NormalException e) {
                response.setCode(e.getErrCode());
                response.setMsg(e.getMessage());
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        if (UserManager.checkTokenTimeOut(activity, response)) {
            activity.dismissProgressDialog();
            return;
        }
        Map<String, Object> data = response.getData();
        if (!"1000".equals(response.getCode()) || data == null) {
            activity.dismissProgressDialog();
            ToastUtils.showToast(TextUtils.isEmpty(response.getMsg()) ? activity.getString(R.string.pay_fail) : response.getMsg());
            return;
        }
        orderId = StringUtils.toSafeString(data.get(OrderNetManager.ORDER_ID));
        orderSn = StringUtils.toSafeString(data.get(OrderNetManager.PAY_NO));
        Object paySign = data.get(OrderNetManager.PAY_SIGN);
        switch (payType) {
            case ALIPAY:
                PayManager.aliPay(activity, StringUtils.toSafeString(paySign), new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        String status = new PayResult((String) msg.obj).getResultStatus();
                        if ("6001".equals(status)) {
                            activity.dismissProgressDialog();
                            ToastUtils.showToast(R.string.pay_cancel);
                        } else {
                            handleThirdPayResult("9000".equals(status));
                        }
                    }
                });
                break;
            case UNION:
                PayManager.unionPay(activity, StringUtils.toSafeString(paySign));
                break;
            case WXPAY:
                try {
                    PayManager.wxPay(activity, (Map) paySign);
                } catch (NormalException e) {
                    activity.dismissProgressDialog();
                    ToastUtils.showToast(e.getMessage());
                }
                break;
            case BCMPAY:
                PayManager.bcmPay(activity, orderId, (Map) paySign);
                break;
            case WALLETPAY:
            case FREEPAY:
                handleThirdPayResult(true);
                break;
            default:
                activity.dismissProgressDialog();
                ToastUtils.showToast(R.string.pay_fail);
                break;
        }
    }

    /**
     * 第三方支付的结果
     */
    public static void handleThirdPayResult(boolean paid) {
        if (paid) {
            new PaySuccessTask(activity, orderId, orderSn).execute();
        } else {
            activity.dismissProgressDialog();
            ToastUtils.showToast(R.string.pay_fail);
        }
    }

    /**
     * 银联支付的结果：success、fail、cancel
     */
    public static void handleUnionPayResult(String payResult) {
        if ("cancel".equalsIgnoreCase(payResult)) {
            activity.dismissProgressDialog();
            ToastUtils.showToast(R.string.pay_cancel);
        } else {
            handleThirdPayResult("success".equalsIgnoreCase(payResult));
        }
    }
}
