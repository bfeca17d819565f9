/*
 * Invokes a callback later, but only if no map move is under way on the hot-points screen.
 */
package com.talvalio.ui.activity;

import com.drarinor.applib.callback.Callback;

class DelayedCallbackRunnable implements Runnable {
    final ViolationHotPointsActivity activity;
    final Callback callback;

    DelayedCallbackRunnable(ViolationHotPointsActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A move in progress when this runs drops the callback, and it is not retried.
        if (!activity.moveInProgress) {
            callback.invoke();
        }
    }
}
