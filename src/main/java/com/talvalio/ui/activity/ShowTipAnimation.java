/*
 * Runnable that plays a 250 ms fade-out together with a 30 dp upward slide on IntegralActivity's
 * sign-in animation view.
 */
package com.talvalio.ui.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.drarinor.applib.util.DensityUtil;

class ShowTipAnimation implements Runnable {

    final IntegralActivity activity;

    ShowTipAnimation(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(250);
        // Y goes from 0 to minus 30 dp converted to pixels, so the view moves up; if one dp is 2
        // px, that is -60 px.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0, 0, 0,
                -DensityUtil.dip2px(activity.activity,
                        30));
        translateAnimation.setDuration(250);
        // false lets each child animation keep its own interpolator instead of sharing the set's.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        activity.signInAnimationView
                .startAnimation(animationSet);
    }
}
