package com.talvalio.ui.activity;

import android.view.animation.Animation;

/**
 * 热点信息弹出动画监听（弹出过程中无需处理）
 */
class CommentAnimationListener implements Animation.AnimationListener {
    final ViolationHotPointsActivity activity;

    CommentAnimationListener(ViolationHotPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
