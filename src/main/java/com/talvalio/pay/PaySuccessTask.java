package com.talvalio.pay;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.task.LoadMessageTypeTask;
import com.talvalio.http.network.OrderNetManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.ui.activity.OrderCompleteActivity;

/**
 * 支付成功：通知后台订单已支付，后台确认后打开订单完成页
 */
public class PaySuccessTask extends AsyncTask<Void, Void, BaseResponse> {

    final BaseActivity activity;
    final String orderId;
    final String serialNo;

    public PaySuccessTask(BaseActivity activity, String orderId, String serialNo) {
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
        if (!"1000".equals(response.getCode())) {
            activity.dismissProgressDialog();
            ToastUtils.showToast(TextUtils.isEmpty(response.getMsg()) ? activity.getString(R.string.pay_fail) : response.getMsg());
            return;
        }
        Intent intent = new Intent(activity, OrderCompleteActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("carId", PayAsyncTask.carId);
        intent.putExtra("strViolationDes", PayAsyncTask.activity.firstViolationText);
        intent.putExtra("intViolationSize", PayAsyncTask.activity.violationCount);
        activity.startActivity(intent);
        activity.finish();
    }
}
