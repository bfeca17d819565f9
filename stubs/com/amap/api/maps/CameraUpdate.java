/*
 * Stand-in for the AMap (Gaode) Android SDK (com.amap.api, not served by any registry): a change of the camera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current);
}
