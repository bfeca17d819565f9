/*
 * Handles login results only while ExternalAppSetup reports external mode, and only on behalf of
 * one activity captured at construction. Success reuses ExternalAppReceiver.handleLoginResult and
 * then either closes or reloads an open LpOrderDetailActivity, depending on the isChangedUser
 * extra. Failure closes that screen.
 */
package com.drarinor.chinapost.view.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarinor.chinapost.biz.util.ExternalAppSetup;
import com.drarinor.chinapost.view.activity.order.LpOrderDetailActivity;

import java.lang.ref.WeakReference;

public class LoginStateReceiver extends BroadcastReceiver {

    /**
     * A weak reference lets the receiver avoid keeping the activity alive; it stays null if the
     * activity was null or already finishing when the receiver was built.
     */
    WeakReference<Activity> activityRef = null;

    public LoginStateReceiver(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Activity activity = activityRef.get();
            String action = intent.getAction();
            // Outside external mode, both login actions are ignored here.
            if (ExternalAppSetup.isExternal()) {
                if (ExternalAppReceiver.ACTION_LOGIN_SUCCESS.equals(action)) {
                    ExternalAppReceiver.handleLoginResult(true, intent);
                    // If the extra is missing, false is used, which leads to a reload instead of
                    // closing the screen.
                    boolean is_changedUser = intent.getBooleanExtra("isChangedUser", false);
                    // The activity may have been collected or finished since construction, so each
                    // branch re-checks it before touching the screen.
                    if (activity != null && !activity.isFinishing() && activity instanceof LpOrderDetailActivity) {
                        LpOrderDetailActivity orderDetailActivity = (LpOrderDetailActivity) activity;
                        // A different user closes the order screen, since the loaded order belongs
                        // to the previous account; the same user reloads the order with the stored
                        // orderId.
                        if (is_changedUser) {
                            orderDetailActivity.finish();
                        } else {
                            orderDetailActivity.loadOrder(orderDetailActivity.orderId);
                        }
                    }
                } else if (ExternalAppReceiver.ACTION_LOGIN_FAIL.equals(action)) {
                    // On login failure the order detail screen is closed rather than left without
                    // a session.
                    if (activity != null && !activity.isFinishing() && activity instanceof LpOrderDetailActivity) {
                        activity.finish();
                    }
                }
            }
        }
    }
}
