/*
 * Stand-in for the AMap (Gaode) Android SDK (com.amap.api, not served by any registry): makes marker icons.
 */
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
