/*
 * Runnable posted to a target view so the badge is attached and positioned only after the target
 * is laid out and reports its real width.
 */
package com.talvalio.ui.fragment;

import android.view.View;

import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.widget.thirdparty.BadgeView;

final class BadgePositionRunnable implements Runnable {
    final BadgeView badge;
    final View targetView;

    BadgePositionRunnable(BadgeView badgeView, View target) {
        this.badge = badgeView;
        this.targetView = target;
    }

    @Override
    public void run() {
        this.badge.setTargetView(this.targetView);
        // The left margin is half the target width plus 2 dp in pixels; a 96 px wide target gives
        // 48 px plus that 2 dp value.
        int betweenMargin = this.targetView.getWidth() / 2 + DensityUtil.dp2px(this.targetView.getContext(), 2.0F);
        this.badge.setBadgeMargins(betweenMargin, 0, 0, 0);
    }
}
