/*
 * Stand-in for the AMap (Gaode) Android SDK (com.amap.api, not served by any registry): a located position.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String cityCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCityCode() {
        return cityCode;
    }
}
