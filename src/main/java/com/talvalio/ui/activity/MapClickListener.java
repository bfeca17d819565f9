/*
 * Map click listener: any tap on the map hides the hot-points marker info panel.
 */
package com.talvalio.ui.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class MapClickListener implements AMap.OnMapClickListener {
    final ViolationHotPointsActivity activity;

    MapClickListener(ViolationHotPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        activity.hideMarkerInfo();
    }
}
