/*
 * Stand-in for the AMap (Gaode) Android SDK (com.amap.api, not served by any registry): screen/map projection around the
 * camera target (a fixed scale, no real map).
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private static final double DEGREES_PER_PIXEL = 0.00001;
    private final CameraPosition camera;

    Projection(CameraPosition camera) {
        this.camera = camera;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) ((latLng.longitude - camera.target.longitude) / DEGREES_PER_PIXEL),
                (int) ((camera.target.latitude - latLng.latitude) / DEGREES_PER_PIXEL));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(camera.target.latitude - point.y * DEGREES_PER_PIXEL,
                camera.target.longitude + point.x * DEGREES_PER_PIXEL);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng c = camera.target;
        return new VisibleRegion(new LatLngBounds(new LatLng(c.latitude - 0.05, c.longitude - 0.05),
                new LatLng(c.latitude + 0.05, c.longitude + 0.05)));
    }
}
