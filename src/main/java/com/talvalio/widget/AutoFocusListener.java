/*
 * Autofocus callback for CameraPreview. After a successful focus it cancels autofocus on the
 * preview's camera; a failed focus leaves the camera as it is.
 */
package com.talvalio.widget;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
    final CameraPreview preview;

    AutoFocusListener(CameraPreview preview) {
        this.preview = preview;
    }

    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            preview.mCamera.cancelAutoFocus();
        }
    }
}
