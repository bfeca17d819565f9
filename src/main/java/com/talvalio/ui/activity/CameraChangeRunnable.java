/*
 * Deferred check after a camera change. It searches only if the camera has not moved since the
 * change was reported and no search is already running.
 */
package com.talvalio.ui.activity;

import com.amap.api.maps.model.CameraPosition;
import com.talvalio.widget.amap.MapHelper;

class CameraChangeRunnable implements Runnable {
    final CameraChangeListener owner;
    final CameraPosition position;

    CameraChangeRunnable(CameraChangeListener owner, CameraPosition position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        CameraPosition curPosition = owner.activity.aMap.getCameraPosition();

        // Only search once the camera has stayed on the same target since the change was reported.
        if (position != null && curPosition != null && position.target.equals(curPosition.target) && !owner.activity.searching) {
            // MapHelper decides whether the view moved far enough to need fresh results; if not,
            // nothing changes.
            if (MapHelper.needsRefresh(owner.activity.aMap, position)) {
                owner.activity.centerPoint = MapHelper.toLatLonPoint(position.target);
                // Cleared before searching so this camera-driven search is not treated as the
                // first one.
                owner.activity.needsInitialSearch = false;

                owner.activity.searchAtCameraPosition(position);
            }
        }
    }
}
