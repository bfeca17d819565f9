/*
 * Wraps an optional callback. It clears the initial-search flag, runs the callback if present,
 * then marks a map move as in progress.
 */
package com.talvalio.ui.activity;

import com.drarinor.applib.callback.Callback;

class MapLoadingWrapperCallback implements Callback {
    final ViolationHotPointsActivity activity;
    final Callback callback;

    MapLoadingWrapperCallback(ViolationHotPointsActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void invoke() {
        activity.needsInitialSearch = false;
        if (callback != null) {
            callback.invoke();
        }
        // Set only after the wrapped callback has run, so that callback still sees the earlier
        // moveInProgress value.
        activity.moveInProgress = true;
    }
}
