/*
 * Stops the location source if the hot-points screen is still locating when this runnable
 * executes.
 */
package com.talvalio.ui.activity;

class PendingMarkerRefreshRunnable implements Runnable {
    final ViolationHotPointsActivity activity;

    PendingMarkerRefreshRunnable(ViolationHotPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.locating) {
            activity.locationSource.stopLocation();
        }
    }
}
