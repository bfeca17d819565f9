package com.talvalio.pay;

import android.app.Activity;
import android.os.AsyncTask;

import com.drarinor.applib.util.StringUtils;
import com.talvalio.http.network.OrderNetManager;
import com.talvalio.model.BaseResponse;

/**
 * 向后台查询订单的第三方支付状态（微信支付返回后）
 */
public class PayStatusTask extends AsyncTask<Void, Void, BaseResponse> {

    final Activity activity;
    final String orderId;
    final PayManager.OnPayResultListener listener;

    public PayStatusTask(Activity activity, String orderId, PayManager.OnPayResultListener listener) {
        this.activity = activity;
        this.orderId = orderId;
        this.listener = listener;
    }

    @Override
    protected BaseResponse doInBackground(Void... params) {
        return OrderNetManager.getOuterPayStatus(orderId, PayManager.PayType.WXPAY);
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        String status = "1000".equals(response.getCode()) && response.getData() != null
                ? StringUtils.toSafeString(response.getData().get("payStatus")) : "";
        listener.onPayResult(status, StringUtils.toSafeString(response.getMsg()));
    }
}
