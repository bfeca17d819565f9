/*
 * Runs 2000 ms after a shake to finish it: if the referenced fragment's activity is still present
 * and not finishing, it calls the page's cxyShakeAndShake function and restarts the refresh
 * helper; otherwise it only stops the helper, when one exists.
 */
package com.talvalio.base;

import com.talvalio.common.manager.WebviewManager;

class ShakeRunnable implements Runnable {

    final ShakeDialogCallback outer;
    final boolean shaking;

    ShakeRunnable(ShakeDialogCallback outer, boolean shaking) {
        this.outer = outer;
        this.shaking = shaking;
    }

    @Override
    public void run() {
        if (outer.fragment.activityRef == null
                || outer.fragment.activityRef.get() == null) {
            return;
        }
        if (outer.fragment.activityRef.get().getActivity() != null
                && !outer.fragment.activityRef.get().getActivity().isFinishing()) {
            // The flag becomes the last script argument as text, so shaking true gives the
            // arguments "true" and "true".
            String postStr = shaking ? "true" : "false";
            WebviewManager.runJsWithArgs(outer.fragment.activityRef.get().webView, "cxyShakeAndShake", "true", postStr);
            outer.fragment.activityRef.get().refreshHelper.start();
        } else {
            if (outer.fragment.activityRef.get().refreshHelper != null)
                outer.fragment.activityRef.get().refreshHelper.stop();
        }
    }
}
