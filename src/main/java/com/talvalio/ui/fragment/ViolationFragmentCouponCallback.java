/*
 * Receives the loaded coupons for a ViolationFragment host. It sets isReady to whether any local
 * coupon can be used for a violation, resets isTipShown to false, and calls refreshCouponTip to
 * redraw the tip.
 */
package com.talvalio.ui.fragment;

import android.support.annotation.NonNull;

import com.talvalio.common.task.CouponLoadTask;
import com.talvalio.model.entity.Coupon;
import com.talvalio.model.manager.CouponManager;

import java.util.List;

final class ViolationFragmentCouponCallback implements CouponLoadTask.CouponCallback<ViolationFragment> {

    @Override
    public void onCouponsLoaded(@NonNull ViolationFragment host, @NonNull List<Coupon> coupons) {
        host.isReady = CouponManager.isLocalHaveCouponThatViolationCanUse(coupons);
        host.isTipShown = false;
        host.refreshCouponTip();
    }
}
