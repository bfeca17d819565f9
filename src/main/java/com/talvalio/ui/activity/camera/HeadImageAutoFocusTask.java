/*
 * Timer task that, on each run, asks the head image activity's camera preview to autofocus, and
 * does nothing while no preview exists.
 */
package com.talvalio.ui.activity.camera;

import java.util.TimerTask;

class HeadImageAutoFocusTask extends TimerTask {
    final HeadImageCameraActivity activity;

    HeadImageAutoFocusTask(HeadImageCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.cameraPreview != null) {
            this.activity.cameraPreview.autoFocus();
        }
    }
}
