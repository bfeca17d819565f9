/*
 * Opens CaptureActivity for a result from the referenced fragment's activity.
 */
package com.talvalio.base;

import android.content.Intent;

import com.talvalio.widget.twodimension.zxing.CaptureActivity;

class StartCaptureRunnable implements Runnable {

    final BaseWebViewFragment fragment;

    StartCaptureRunnable(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent(fragment.activity, CaptureActivity.class);
        // Request code 100 identifies this scan when the result returns to that activity's
        // onActivityResult.
        fragment.activityRef.get().getActivity().startActivityForResult(intent, 100);
    }
}
