/*
 * Callback that asks the hot-points screen to move to its markers, with no follow-up action.
 */
package com.talvalio.ui.activity;

import com.drarinor.applib.callback.Callback;

class MapClearCallback implements Callback {
    final ViolationHotPointsActivity activity;

    MapClearCallback(ViolationHotPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void invoke() {
        activity.moveToMarkersThen(null);
    }
}
