package com.talvalio.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.AppLogger;
import com.talvalio.http.network.WalletPayApi;

import java.util.Map;

/**
 * 按支付方式启动 H5 页面下的订单的支付（钱包支付和零元支付在调用线程上直接请求后台）
 */
public class PayLauncher {

    /**
     * 支付结果的回调
     */
    public interface PayCallback {
        void onPayResult(boolean isSuc);
    }

    final Activity activity;
    final PayManager.PayType payType;
    final Object paySign;
    final String orderId;
    final String orderType;
    final PayCallback callback;

    public PayLauncher(Activity activity, PayManager.PayType payType, Object paySign, String orderId, String orderType, PayCallback callback) {
        this.activity = activity;
        this.payType = payType;
        this.paySign = paySign;
        this.orderId = orderId;
        this.orderType = orderType;
        this.callback = callback;
    }

    public void start() {
        switch (payType) {
            case ALIPAY:
                PayManager.aliPay(activity, String.valueOf(paySign), new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        callback.onPayResult("9000".equals(new PayResult((String) msg.obj).getResultStatus()));
                    }
                });
                break;
            case UNION:
                PayManager.unionPay(activity, String.valueOf(paySign));
                break;
            case WXPAY:
                try {
                    PayManager.wxPay(activity, (Map) paySign);
                } catch (NormalException e) {
                    AppLogger.logThrowable("", e);
                    callback.onPayResult(false);
                }
                break;
            case BCMPAY:
                PayManager.bcmPay(activity, orderId, (Map) paySign);
                break;
            case WALLETPAY:
            case FREEPAY:
                try {
                    callback.onPayResult(payType == PayManager.PayType.WALLETPAY
                            ? WalletPayApi.useWallet(orderId, orderType, String.valueOf(((Map) paySign).get("orderAmt")))
                            : WalletPayApi.zeroPay(orderId, orderType));
                } catch (NormalException e) {
                    AppLogger.logThrowable("", e);
                    callback.onPayResult(false);
                }
                break;
            default:
                callback.onPayResult(false);
                break;
        }
    }
}
