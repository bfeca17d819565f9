/*
 * Location callback that moves the map camera to a newly obtained fix and hands completion to the
 * given cancelable callback.
 */
package com.talvalio.ui.activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.talvalio.widget.amap.LocationHolder;

class LocationCameraCallback implements LocationHolder.LocationCallback {
    final ViolationHotPointsActivity activity;
    final AMap.CancelableCallback callback;

    LocationCameraCallback(ViolationHotPointsActivity activity, AMap.CancelableCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onLocated(AMapLocation aMapLocation) {
        // Cleared before the null checks, so a failed or null fix still ends the locating state.
        activity.locating = false;
        if (activity.aMap != null && aMapLocation != null) {
            // Bearing and tilt are reset to zero, and the current zoom level is kept.
            CameraPosition position = new CameraPosition.Builder()
                    .target(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()))
                    .bearing(0).tilt(0).zoom(activity.aMap.getCameraPosition().zoom).build();

            // Animates over 400 ms; the callback is told when the move finishes or is cancelled.
            activity.aMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 400, callback);
        }
    }
}
