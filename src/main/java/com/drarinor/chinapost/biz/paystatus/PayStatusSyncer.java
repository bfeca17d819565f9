package com.drarinor.chinapost.biz.paystatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drarinor.applib.event.MyEvent2;
import com.drarinor.applib.global.NormalException;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.BaseSubmitOrder2;
import com.drarinor.chinapost.bean.PayResult;
import com.drarinor.chinapost.biz.net.netManager.OrderNetManager2;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;
import com.drarinor.chinapost.biz.net.protocol.ProtocolCode;
import com.drarinor.chinapost.biz.util.ErrorCodes;
import com.drarinor.chinapost.biz.util.pay.PayStatus;
import com.drarinor.chinapost.biz.util.pay.PayUtil;

import org.simple.eventbus.Subscriber;

import java.util.Map;

/**
 * 调起订单的第三方支付；客户端得到支付成功后，再向服务端查询该订单的第三方支付状态，结果交给SyncCallback。
 */
public class PayStatusSyncer {

    public interface SyncCallback {
        void onSyncStatus(boolean success, String message);
    }

    private final Context context;
    private final SyncCallback callback;
    private final OrderNetManager2 netManager = new OrderNetManager2();
    private BaseSubmitOrder2 order;

    private final Handler alipayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PayUtil.ALIPAY_FLAG) {
                String result = String.valueOf(msg.obj);
                int start = result.indexOf("resultStatus={") + "resultStatus={".length();
                String status = start < "resultStatus={".length() ? "" : result.substring(start, result.indexOf('}', start));
                onClientResult(PayStatus.ALIPAY_SUCCESS.equals(status) || PayStatus.ALIPAY_PROCESSING.equals(status),
                        PayStatus.ALIPAY_CANCEL.equals(status));
            }
        }
    };

    public PayStatusSyncer(Context context, SyncCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 按订单的支付方式调起支付
     */
    @SuppressWarnings("unchecked")
    public void startSync(BaseSubmitOrder2 order) {
        this.order = order;
        final Activity activity = (Activity) context;
        final String sign = String.valueOf(order.getPaySign());
        switch (order.getPayType()) {
            case UNION:
                PayUtil.startUnionPay(activity, sign);
                break;
            case ALIPAY:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PayUtil.startAlipay(activity, sign, alipayHandler);
                    }
                }).start();
                break;
            case WXPAY:
                ErrorCodes.register(this, false);
                try {
                    if (!PayUtil.startWechatPay(activity, (Map<String, String>) order.getPaySign())) {
                        ErrorCodes.unregister(this);
                        onClientResult(false, false);
                    }
                } catch (NormalException e) {
                    ErrorCodes.unregister(this);
                    callback.onSyncStatus(false, e.getMessage());
                }
                break;
            default:
                onClientResult(false, false);
                break;
        }
    }

    /**
     * 银联支付结果（onActivityResult的Intent）
     */
    public void handleIntent(Intent intent) {
        String result = intent.getExtras().getString("pay_result");
        onClientResult(PayStatus.RESULT_SUCCESS.equalsIgnoreCase(result), PayStatus.RESULT_CANCEL.equalsIgnoreCase(result));
    }

    /**
     * 微信支付结果（WXPayEntryActivity发出的事件，errCode 0 成功，-2 取消）
     */
    @Subscriber(tag = ErrorCodes.errorCode10000)
    private void onWechatPayResult(MyEvent2 event) {
        ErrorCodes.unregister(this);
        int errCode = event.getMsgObj() instanceof Integer ? (Integer) event.getMsgObj() : -1;
        onClientResult(errCode == 0, errCode == -2);
    }

    private void onClientResult(boolean paid, boolean cancelled) {
        if (!paid) {
            callback.onSyncStatus(false, cancelled ? "支付已取消" : "支付失败");
            return;
        }
        netManager.queryOuterPayStatus(order.getOrderId(), order.getPayType(), new EmptyCallback() {
            @Override
            public void onFailure(BaseResponse response) {
                if (response.getCode() != ProtocolCode.RSP_OK) {
                    callback.onSyncStatus(false, response.getMsg());
                    return;
                }
                PayResult result = netManager.parsePayStatus(response.getData());
                callback.onSyncStatus(PayStatus.RESULT_SUCCESS.equals(result.getPayCode()), result.getPayMsg());
            }
        });
    }
}
