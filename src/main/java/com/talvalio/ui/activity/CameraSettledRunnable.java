/*
 * Runs one second after the camera settles and starts a search at the current camera position.
 */
package com.talvalio.ui.activity;

class CameraSettledRunnable implements Runnable {
    final CameraMoveCallback owner;

    CameraSettledRunnable(CameraMoveCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Passes the initialized flag over as a one-shot search flag, so only the first settle
        // after setup gets it.
        owner.activity.needsInitialSearch = owner.activity.initialized;
        owner.activity.initialized = false;
        owner.activity.searchAtCameraPosition(owner.activity.aMap.getCameraPosition());
    }
}
