/*
 * Stand-in for the AMap (Gaode) Android SDK (com.amap.api, not served by any registry): a marker kept by the AMap.
 */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private static int nextId;
    private final String id = "Marker" + (++nextId);
    private final MarkerOptions options;
    private final List<Marker> owner;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
    }

    public void setAnchor(float u, float v) {
    }

    public void setZIndex(float zIndex) {
    }

    public void remove() {
        owner.remove(this);
    }
}
