/*
 * Handles the hot-points category radio group. Each choice hides the marker info, updates the
 * current category and, for searchable categories, clears markers and searches near the map
 * centre; the choice is then recorded as an analytics event.
 */
package com.talvalio.ui.activity;

import com.drarinor.applib.widget.thirdparty.RadioGroupNest;
import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.util.AppUtils2;

class PoiTypeCheckListener implements RadioGroupNest.OnCheckedChangeListener {
    final ViolationHotPointsActivity activity;

    PoiTypeCheckListener(ViolationHotPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroupNest radioGroupNest, int id) {
        // Defaults to the hot-point event, which is also logged when a fast click skips a category
        // change.
        int resId = R.string.umeng_config_lbs_hotpoint;
        activity.hideMarkerInfo();
        switch (id) {
            case R.id.rb_park:
                // A fast click leaves the category, markers and event id unchanged, but the radio
                // button stays checked.
                if (!AppUtils2.isFastClick()) {
                    resId = R.string.umeng_config_lbs_park;
                    activity.currentCategory = activity.getString(R.string.parking_lot);
                    activity.clearMarkers();
                    activity.needsInitialSearch = true;
                    // Searches within 1500 around centerPoint, with needsInitialSearch set just
                    // before so the results count as a fresh load.
                    activity.searchPoi(activity.currentCategory, activity.centerPoint, 1500, true);
                }
                break;

            case R.id.rb_hot_point:
                // Hot point only updates the category name; no markers are cleared and no search
                // starts.
                activity.currentCategory = activity.getString(R.string.hot_point);
                break;

            case R.id.rb_gas_station:
                if (!AppUtils2.isFastClick()) {
                    resId = R.string.umeng_config_lbs_gas_station;
                    activity.currentCategory = activity.getString(R.string.gas_station);
                    activity.clearMarkers();
                    activity.needsInitialSearch = true;
                    activity.searchPoi(activity.currentCategory, activity.centerPoint, 1500, true);
                }
                break;

            case R.id.rb_bank:
                if (!AppUtils2.isFastClick()) {
                    resId = R.string.umeng_config_lbs_bank;
                    activity.currentCategory = activity.getString(R.string.bank);
                    activity.clearMarkers();
                    activity.needsInitialSearch = true;
                    activity.searchPoi(activity.currentCategory, activity.centerPoint, 1500, true);
                }
                break;

            default:
                break;
        }

        // Always recorded, including for unknown ids.
        AnalyticsHelper.recordEventByResId(resId);
    }
}
