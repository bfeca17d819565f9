/*
 * Runs an Android countdown that forwards each tick and the finish to abstract callbacks, handing
 * them a weak reference to an Activity so the timer itself does not keep that Activity alive.
 */
package com.talvalio.common.task;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * 持有Activity弱引用的倒计时器
 */
public abstract class ActivityCountDownTimer extends CountDownTimer {

    /**
     * Stays null when no live Activity was given, so both callbacks must accept a null reference
     * as well as one whose target has been collected.
     */
    private WeakReference<Activity> activityRef = null; // 持有的Activity对象

    private ActivityCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public ActivityCountDownTimer(Activity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // 只有Activity存活的情况下才保存
        if (activity != null && !activity.isFinishing()) {
            activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        onTimerTick(activityRef, millisUntilFinished);
    }

    @Override
    public void onFinish() {
        onTimerFinish(activityRef);
    }

    public abstract void onTimerTick(@Nullable WeakReference<Activity> activityRef, long millisUntilFinished);

    public abstract void onTimerFinish(@Nullable WeakReference<Activity> activityRef);

}
