/*
 * Callback that moves the map to its markers, then hides the loading indicator through a chained
 * dismiss callback.
 */
package com.talvalio.ui.activity;

import com.drarinor.applib.callback.Callback;
import com.drarinor.applib.util.AppLogger;

class MapLoadingCallback implements Callback {
    final ViolationHotPointsActivity activity;

    MapLoadingCallback(ViolationHotPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void invoke() {
        AppLogger.debug("--->", "准备释放加载中提示");
        activity.moveToMarkersThen(new MapLoadingDismissCallback(this));
    }
}
