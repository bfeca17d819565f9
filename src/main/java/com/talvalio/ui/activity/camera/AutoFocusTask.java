/*
 * Timer task that, on each run, asks the customize camera activity's preview to autofocus, and
 * skips the run while no preview exists.
 */
package com.talvalio.ui.activity.camera;

import java.util.TimerTask;

class AutoFocusTask extends TimerTask {
    final CustomizeCameraActivity activity;

    AutoFocusTask(CustomizeCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.preview != null) {
            this.activity.preview.autoFocus();
        }
    }
}
