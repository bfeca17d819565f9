/*
 * Stand-in for the AMap (Gaode) Android SDK (com.amap.api, not served by any registry): a marker icon.
 */
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
