/*
 * Click handler that starts a coupon-list load task, ignoring clicks that AppUtils2 judges too
 * fast.
 */
package com.talvalio.ui.activity;

import android.view.View;

import com.talvalio.util.AppUtils2;

class CouponLoadClickListener implements View.OnClickListener {
    final CouponListActivity activity;

    CouponLoadClickListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils2.isFastClick()) {
            // A new inner task is created each time, because an AsyncTask can only be executed
            // once.
            activity.new LoadCouponsTask().execute(activity.activity);
        }
    }
}
