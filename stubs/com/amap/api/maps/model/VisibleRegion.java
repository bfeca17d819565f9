/*
 * Stand-in for the AMap (Gaode) Android SDK (com.amap.api, not served by any registry): the visible part of the map.
 */
package com.amap.api.maps.model;

public class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
