/*
 * Dispatches incoming broadcasts by action string. Login success or failure goes through
 * handleLoginResult, which stores the session on success, posts a "10002" event and tells
 * AccountService the new state. An order-detail action opens LpOrderDetailActivity for the given
 * orderId. A pay-success action is re-posted as a "10000" event only when its pay type parses to
 * WXPAY. handleLoginResult is public static so LoginStateReceiver can reuse the same login
 * handling.
 */
package com.drarinor.chinapost.view.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drarinor.applib.event.MyEvent2;
import com.drarinor.chinapost.biz.facade.AccountService;
import com.drarinor.chinapost.biz.util.ErrorCodes;
import com.drarinor.chinapost.biz.util.ExternalAppSetup;
import com.drarinor.chinapost.biz.util.pay.PayUtil;
import com.drarinor.chinapost.view.activity.order.LpOrderDetailActivity;

public class ExternalAppReceiver extends BroadcastReceiver {
    public static final String ACTION_LOGIN = "com.drarinor.action_login";
    public static final String ACTION_LOGIN_SUCCESS = "com.drarinor.action_login_success";
    public static final String ACTION_LOGIN_FAIL = "com.drarinor.action_login_fail";
    public static final String ACTION_PAY_SUCCESS = "com.drarinor.action_pay_success";
    public static final String ACTION_GO_TO_PAY = "com.drarinor.action_go_to_pay";
    public static final String ACTION_GO_TO_ORDER_DETAIL = "com.drarinor.action_go_to_order_detail";
    public static final String ACTION_GO_TO_ORDER_LIST = "com.drarinor.action_go_to_order_list";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action is ignored, so every branch below can rely on a
        // non-empty action.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            if (ACTION_LOGIN_SUCCESS.equals(action)) {
                handleLoginResult(true, intent);
            } else if (ACTION_LOGIN_FAIL.equals(action)) {
                handleLoginResult(false, intent);
            } else if (ACTION_GO_TO_ORDER_DETAIL.equals(action)) {
                String orderId = intent.getStringExtra("orderId");
                // Without an orderId nothing is started, so the detail screen is never opened
                // empty.
                if (!TextUtils.isEmpty(orderId)) {
                    Intent detailIntent = new Intent(context, LpOrderDetailActivity.class);
                    detailIntent.putExtra("orderId", orderId);
                    // A receiver's Context is not an Activity, so NEW_TASK is required for
                    // startActivity to work from here.
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(detailIntent);
                }
            } else if (ACTION_PAY_SUCCESS.equals(action)) {
                String payTypeStr = intent.getStringExtra("payTypeStr");
                // -1 is the fallback when the sender put no errorCodeInt extra; it is still
                // forwarded as the event payload.
                int errorCodeInt = intent.getIntExtra("errorCodeInt", -1);
                PayUtil.PayType payType = PayUtil.parsePayType(payTypeStr);
                switch (payType) {
                    case WXPAY: {
                        MyEvent2 myEvent = new MyEvent2();
                        myEvent.setMsgObj(errorCodeInt);
                        myEvent.setTagStr("10000");
                        ErrorCodes.post(myEvent, false);
                        break;
                    }
                    //other pay type will do nothing
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shared by both receivers. On failure no session data is written, but the event and the state
     * change are still sent.
     */
    public static void handleLoginResult(boolean is_success, Intent intent) {
        if (is_success) {
            String token = intent.getStringExtra("token");
            String user_id = intent.getStringExtra("accountId");
            ExternalAppSetup.saveSession(token);
            ExternalAppSetup.setAccountId(user_id);
        }
        // The posted payload is the success flag itself, so listeners receive true or false rather
        // than the token.
        MyEvent2 eve = new MyEvent2("10002").setMsgObj(is_success);
        ErrorCodes.post(eve, false);
        new AccountService().onLoginStateChanged(is_success);
    }
}
