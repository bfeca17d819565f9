/*
 * Click handler that makes a tap on CameraPreview request autofocus from its camera.
 */
package com.talvalio.widget;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {

    final CameraPreview preview;

    PreviewClickListener(CameraPreview preview) {
        this.preview = preview;
    }

    public void onClick(View v) {
        preview.autoFocus();
    }
}
