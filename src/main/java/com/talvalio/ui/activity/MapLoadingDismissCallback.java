/*
 * Final link after the marker move: hides the hot-points loading indicator through the parent's
 * activity reference.
 */
package com.talvalio.ui.activity;

import com.drarinor.applib.callback.Callback;
import com.drarinor.applib.util.AppLogger;

class MapLoadingDismissCallback implements Callback {
    final MapLoadingCallback parent;

    MapLoadingDismissCallback(MapLoadingCallback parent) {
        this.parent = parent;
    }

    @Override
    public void invoke() {
        parent.activity.hideLoading();
        AppLogger.debug("--->", "释放加载中提示");
    }
}
