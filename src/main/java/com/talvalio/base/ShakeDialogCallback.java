/*
 * Handles a detected shake: if the fragment's activity is present and not finishing, it plays the
 * shake sound, stops the refresh helper and, after 2000 ms, posts a ShakeRunnable that reports the
 * shake to the page and restarts the helper.
 */
package com.talvalio.base;

import com.talvalio.ui.events.ShakeDetector;

class ShakeDialogCallback implements ShakeDetector.OnShakeListener<BaseWebViewFragment> {

    final BaseWebViewFragment fragment;

    ShakeDialogCallback(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShake(BaseWebViewFragment entity, boolean b) {

        if (entity == null || entity.getActivity() == null || entity.getActivity().isFinishing()) {
            return;
        }

        entity.playShakeSound();
        entity.refreshHelper.stop();
        entity.handler.postDelayed(new ShakeRunnable(this, b), 2000L);
    }
}
