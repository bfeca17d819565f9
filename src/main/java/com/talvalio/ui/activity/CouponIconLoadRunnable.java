/*
 * Displays a coupon's icon URL in the given image view through the activity's image loader. It is
 * meant to be posted so the load runs later.
 */
package com.talvalio.ui.activity;

import android.widget.ImageView;

import com.talvalio.model.entity.Coupon;

class CouponIconLoadRunnable implements Runnable {
    final CouponDetailActivity activity;
    final ImageView view;
    final Coupon coupon;

    CouponIconLoadRunnable(CouponDetailActivity activity, ImageView view, Coupon coupon) {
        this.activity = activity;
        this.view = view;
        this.coupon = coupon;
    }

    @Override
    public void run() {
        activity.imageLoader.display(view, coupon.getIconurl());
    }
}
