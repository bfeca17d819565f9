/*
 * Handles taps on the hotline view of the About screen. It records an analytics event and, only
 * while MainActivity.isHotlineEnabled is set, passes the trimmed text of the tapped TextView to
 * AppUtils.copyText.
 */
package com.talvalio.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.ui.activity.MainActivity;
import com.talvalio.util.AppUtils;

class AboutHotlineClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    AboutHotlineClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsHelper.recordEventByResId(
                R.string.umeng_event_me_setting_about_us_hot_line);
        if (MainActivity.isHotlineEnabled) {
            // The fragment's shared context field is refreshed from getActivity(), which returns
            // null once the fragment is detached; in that case the null check below skips the
            // copy.
            fragment.context = fragment.getActivity();
            if (null != fragment.context) {
                // The clicked view is cast straight to TextView, so this listener must only be
                // attached to a TextView.
                String hotline = ((TextView) view).getText().toString().trim();
                AppUtils.copyText(fragment.context, hotline);
            }
        }
    }
}
