package com.talvalio.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.talvalio.common.task.LoadMessageTypeTask;
import com.talvalio.http.network.OrderNetManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.ui.activity.OrderCompleteActivity;

/**
 * 支付成功：通知后台订单已支付，打开订单完成页
 */
public class PaySuccessTask extends AsyncTask<Void, Void, BaseResponse> {

    final Activity activity;
    final String orderId;
    final String serialNo;

    public PaySuccessTask(Activity activity, String orderId, String serialNo) {
        this.activity = activity;
        this.orderId = orderId;
        this.serialNo = serialNo;
    }

    @Override
    protected BaseResponse doInBackground(Void... params) {
        return OrderNetManager.updateOrderPayed(orderId, PayAsyncTask.payType.codeStr(), "1");
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        new LoadMessageTypeTask(null).execute();
        Intent intent = new Intent(activity, OrderCompleteActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("carId", PayAsyncTask.carId);
        activity.startActivity(intent);
        activity.finish();
    }
}
