/*
 * Shows a loaded points total in the owner's integral view, with a fallback for a missing total,
 * and reveals the HTML tip text only when the result carries one.
 */
package com.talvalio.ui.fragment;

import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.manager.SPManager;
import com.talvalio.common.task.LoadIntegralTask;
import com.talvalio.model.Integral;

/**
 * Description 载入了积分之后的回调
 */
class IntegralLoadCallback implements LoadIntegralTask.IntegralListener {

    final MineFragment owner;

    IntegralLoadCallback(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onIntegralLoaded(@NonNull Integral result) {
        // The saved person value replaces an empty total only when that value is non-empty;
        // otherwise the empty or null total goes into the format as it is.
        if (TextUtils.isEmpty(result.totalIntegral)) {
            String s = SPManager.getPersonString("person_total_integral");
            if (!TextUtils.isEmpty(s)) {
                result.totalIntegral = s;
            }
        }
        owner.integralView.setText(MainApplication.getResString(R.string.integral_format, result.totalIntegral));

        // With an empty tip, the description keeps whatever visibility it had before.
        if (!TextUtils.isEmpty(result.totalIntegralTip)) {
            owner.integralDescription.setVisibility(View.VISIBLE);
            owner.integralDescription.setText(Html.fromHtml(result.totalIntegralTip));
        }
    }

}
