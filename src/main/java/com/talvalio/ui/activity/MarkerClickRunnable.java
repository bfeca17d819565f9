/*
 * Runnable that fires the activity's marker-click handling for a marker, then invokes an optional
 * callback.
 */
package com.talvalio.ui.activity;

import com.amap.api.maps.model.Marker;
import com.drarinor.applib.callback.Callback;

class MarkerClickRunnable implements Runnable {
    final ViolationHotPointsActivity activity;
    final Marker marker;
    final Callback callback;

    MarkerClickRunnable(ViolationHotPointsActivity activity, Marker marker, Callback callback) {
        this.activity = activity;
        this.marker = marker;
        this.callback = callback;
    }

    @Override
    public void run() {
        activity.onMarkerClick(marker);
        // Runs after the click handling, so the callback sees the marker already selected.
        if (callback != null) {
            callback.invoke();
        }
    }
}
