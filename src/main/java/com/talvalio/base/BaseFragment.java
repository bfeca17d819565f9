/*
 * Base fragment that calls initViews from onCreate and ties page analytics to the lifecycle,
 * starting page tracking under pageName in onResume and ending it in onPause.
 */
package com.talvalio.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.analytics.DebugConfig;

public abstract class BaseFragment extends Fragment {

    protected String eventId;
    protected String pageName;

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        ToastUtils.cancelCurrentToast();
        AnalyticsHelper.startPageTracking(pageName);
        // A start log is recorded when eventId is non-empty, and also whenever debug is off, while
        // onPause records the end log only for a non-empty eventId.
        if (!TextUtils.isEmpty(eventId) || !DebugConfig.isDebugEnabled()) {
            AnalyticsHelper.recordPageStartLog(eventId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.endPageTracking(pageName);
        if (!TextUtils.isEmpty(eventId)) {
            AnalyticsHelper.recordPageEndLog(eventId);
        }
    }

    public abstract void initViews();

}
