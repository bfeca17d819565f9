/*
 * Lets other apps open screens here through broadcasts. A login action opens the login screen and
 * passes on the isNeedToHandleAfterUserChanged flag. An order-list action opens the order list. A
 * pay action forwards its payOrderJson to the external pay screen. Each screen starts with
 * FLAG_ACTIVITY_NEW_TASK because a receiver's context is not an activity. Intents without an
 * action, and other actions, are ignored.
 */
package com.talvalio.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.ui.activity.ExternalPayActivity;
import com.talvalio.ui.activity.OrderListActivity;
import com.talvalio.ui.activity.usergrant.LoginActivity;

/**
 * <p>
 * 第三方应用交互接收事件
 *
 */
public class ExternalAppReceiver extends BroadcastReceiver {

    public static final String ACTION_LOGIN = "com.drarinor.action_login";
    public static final String ACTION_LOGIN_FAIL = "com.drarinor.action_login_fail";
    public static final String ACTION_LOGIN_SUCCESS = "com.drarinor.action_login_success";

    public static final String ACTION_GO_TO_ORDER_LIST = "com.drarinor.action_go_to_order_list";
    public static final String ACTION_GO_TO_ORDER_DETAIL = "com.drarinor.action_go_to_order_detail";

    public static final String ACTION_GO_TO_PAY = "com.drarinor.action_go_to_pay";
    public static final String ACTION_PAY_SUCCESS = "com.drarinor.action_pay_success";

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null intent or an empty action does nothing.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            if (ACTION_LOGIN.equals(action)) {
                // 跳转至登陆页面
                boolean isNeedToHandleAfterUserChanged = intent.getBooleanExtra("isNeedToHandleAfterUserChanged", false);
                Intent login = new Intent();
                login.setClass(context, LoginActivity.class);
                login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                login.putExtra("isNeedToHandleAfterUserChanged", isNeedToHandleAfterUserChanged);
                context.startActivity(login);
            } else if (ACTION_GO_TO_ORDER_LIST.equals(action)) {
                // 跳转至订单列表页面
                startActivityNewTask(context, OrderListActivity.class);
            } else if (ACTION_GO_TO_PAY.equals(action)) {
                // 跳转处理中转页
                String orderJson = intent.getStringExtra("payOrderJson");
                // A missing or empty order JSON shows a system-busy toast instead of opening the
                // pay screen.
                if (TextUtils.isEmpty(orderJson)) {
                    Toast.makeText(context, MainApplication.getResString(R.string.system_busy), Toast.LENGTH_LONG).show();
                } else {
                    // The incoming intent is reused and retargeted at ExternalPayActivity, so
                    // every extra the sender added travels with it; putting payOrderJson back
                    // keeps the same value.
                    intent.putExtra("payOrderJson", orderJson);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, ExternalPayActivity.class);
                    context.startActivity(intent);
                }
            }
        }

    }

    /**
     * 以新任务打开activity
     *
     * @param context     上下文
     * @param targetClass 要跳转的类
     */
    private void startActivityNewTask(Context context, Class targetClass) {
        // This builds an explicit intent without extras, usable from a non-activity context.
        Intent intent = new Intent();
        intent.setClass(context, targetClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
