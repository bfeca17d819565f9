/*
 * Sends the two values to AppNetManager.launchByScheme in the background, skipping the call when
 * both are null or empty; the task result is always null.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talvalio.http.network.AppNetManager;
import com.talvalio.model.BaseResponse;

public class ReportTask extends AsyncTask<Void, Object, BaseResponse> {

    private String firstValue;
    private String secondValue;

    @Override
    protected BaseResponse doInBackground(final Void... params) {
        // 两个值都为空时不上报
        if (hasValues()) {
            AppNetManager.launchByScheme(firstValue, secondValue);
        }
        return null;
    }

    public ReportTask(String firstValue, String secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    private boolean hasValues() {
        // Returns true if either value has text, e.g. ("", "x") reports while (null, "") does not.
        if (TextUtils.isEmpty(firstValue) && TextUtils.isEmpty(secondValue)) {
            return false;
        } else {
            return true;
        }
    }

}
