/*
 * Camera-animation callback for marker moves. Whether the animation finishes or is cancelled, it
 * asks the activity to show the marker after a delay and passes on the follow-up callback.
 */
package com.talvalio.ui.activity;

import com.amap.api.maps.AMap;
import com.drarinor.applib.callback.Callback;
import com.drarinor.applib.util.AppLogger;
import com.talvalio.widget.amap.MyMarker;

class MarkerAnimateCallback implements AMap.CancelableCallback {
    final ViolationHotPointsActivity activity;
    final MyMarker marker;
    final Callback callback;

    MarkerAnimateCallback(ViolationHotPointsActivity activity, MyMarker marker, Callback callback) {
        this.activity = activity;
        this.marker = marker;
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        // Finish and cancel are handled the same way, so an interrupted animation still shows the
        // marker.
        activity.showMarkerDelayed(marker.getMarker(), callback);
        AppLogger.debug("--->", "释放加载中animateCamera结束");
    }

    @Override
    public void onCancel() {
        activity.showMarkerDelayed(marker.getMarker(), callback);
        AppLogger.debug("--->", "释放加载中animateCamera结束");
    }
}
