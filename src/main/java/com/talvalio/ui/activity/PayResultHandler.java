/*
 * Builds a PayResult from the message's string object. For codes 121 and 122, it shows a toast
 * whenever the status is not "9000": the cancel text for "6001" and the failure text for anything
 * else.
 */
package com.talvalio.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.R;
import com.talvalio.pay.PayResult;

final class PayResultHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {

        PayResult payResult = new PayResult((String) msg.obj);
        switch (msg.what) {
            case 121:
            case 122:
                // The status is trimmed first, so surrounding whitespace cannot turn "9000" into a
                // failure toast. A status of exactly "9000" shows nothing.
                String resultStatus = payResult.getResultStatus().trim();
                // 判断resultStatus 为非"9000"则代表可能支付失败
                if (!TextUtils.equals(resultStatus, "9000")) {
                    if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtils.showToast(R.string.pay_cancel);
                    } else {
                        // 其他值判断为支付失败
                        ToastUtils.showToast(R.string.pay_fail);
                    }
                }
                break;
            default:
                break;
        }
    }
}
