/*
 * Runnable that hides IntegralActivity's sign-in animation view and adds the current sign-in
 * points to the total shown in the total integral view.
 */
package com.talvalio.ui.activity;

import android.view.View;

import com.drarinor.applib.util.NumberUtil;

class IntegralTextUpdater implements Runnable {

    final IntegralActivity activity;

    IntegralTextUpdater(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.signInAnimationView
                .setVisibility(View.GONE);
        // Each side is parsed with 0 as the fallback, so "120" plus points "5" shows "125", while
        // points "abc" leaves "120".
        int total = NumberUtil
                .parseIntOrDefault(
                        activity.totalIntegralView
                                .getText().toString(),
                        0)
                + NumberUtil
                .parseIntOrDefault(
                        activity.signInInfo.currentSignInPoints,
                        0);
        activity.totalIntegralView
                .setText(total + "");
    }
}
