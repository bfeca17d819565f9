package com.talvalio.ui.activity;

import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.talvalio.common.manager.OverlayManager;
import com.talvalio.widget.amap.MapHelper;

/**
 * Finishing and cancelling are handled the same way, since either leaves the camera where it
 * stopped.
 */
class CameraMoveCallback implements AMap.CancelableCallback {
    final ViolationHotPointsActivity activity;

    CameraMoveCallback(ViolationHotPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        onCameraSettled();
    }

    @Override
    public void onCancel() {
        onCameraSettled();
    }

    /**
     * Shared by onFinish and onCancel: removes the progress tip next to the locate button,
     * records the camera target and, unless a search is running, schedules a search one
     * second later.
     */
    private void onCameraSettled() {
        OverlayManager.removeTipView((ViewGroup) activity.locateButton.getParent(), activity.locateProgress);
        activity.centerPoint = MapHelper.toLatLonPoint(activity.aMap.getCameraPosition().target);
        if (!activity.searching) {
            // Skipped while a search is running, so a settled move does not queue a second one.
            activity.uiHandler.postDelayed(new CameraSettledRunnable(this), 1000);
        }
    }
}
