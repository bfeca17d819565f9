/*
 * When app settings finish loading, whether or not they succeeded, asks the owning MineFragment to
 * refresh its coupon tip, passing null.
 */
package com.talvalio.ui.fragment;

import com.talvalio.common.task.LoadAppSettingsTask;

/**
 * Description 更新优惠券提示
 */
class CouponTipCallback implements LoadAppSettingsTask.AppSettingsListener {

    final MineFragment owner;

    CouponTipCallback(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSettingsLoaded(boolean success) {
        owner.updateCouponTip(null);
    }
}
