/*
 * Stand-in for the AMap (Gaode) Android SDK (com.amap.api, not served by any registry): the source of the "my location"
 * layer.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
