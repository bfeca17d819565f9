/*
 * Receives loaded points data and shows the total on the points activity, falling back to a cached
 * total when the loaded value is empty.
 */
package com.talvalio.ui.activity;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.talvalio.common.task.LoadIntegralTask;
import com.talvalio.model.Integral;

/**
 * 积分加载回调
 */
class IntegralCallback implements LoadIntegralTask.IntegralListener {

    final IntegralActivity activity;

    IntegralCallback(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIntegralLoaded(@NonNull Integral integral) {
        // Nothing is updated once the activity is no longer active, so a result that arrives late
        // leaves its views alone.
        if(activity.active) {
            if (TextUtils.isEmpty(integral.totalIntegral)) {
                activity.showCachedTotalIntegral();
            } else {
                activity.totalIntegralView.setVisibility(View.VISIBLE);
                activity.totalIntegralView.setText(integral.totalIntegral);
            }
        }
    }
}
