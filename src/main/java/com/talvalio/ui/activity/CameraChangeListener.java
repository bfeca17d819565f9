/*
 * Debounces map camera movement for the hot-points screen by deferring each change to a runnable.
 */
package com.talvalio.ui.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

class CameraChangeListener implements AMap.OnCameraChangeListener {
    final ViolationHotPointsActivity activity;

    CameraChangeListener(ViolationHotPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Every change posts its own check 500 ms later, so rapid moves queue several checks; only
        // the finish callback does nothing.
        activity.uiHandler.postDelayed(new CameraChangeRunnable(this, cameraPosition), 500);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

}
