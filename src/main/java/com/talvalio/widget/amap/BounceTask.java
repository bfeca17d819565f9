package com.talvalio.widget.amap;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;

/**
 * 选中的标记从上方弹跳落回原位
 */
class BounceTask implements Runnable {
    private static final long DURATION = 1500;

    final MyMarker myMarker;
    final long start;
    final Interpolator interpolator;
    final LatLng markerLatlng;
    final LatLng startLatLng;
    final Handler handler;

    BounceTask(MyMarker myMarker, long start, Interpolator interpolator, LatLng markerLatlng, LatLng startLatLng, Handler handler) {
        this.myMarker = myMarker;
        this.start = start;
        this.interpolator = interpolator;
        this.markerLatlng = markerLatlng;
        this.startLatLng = startLatLng;
        this.handler = handler;
    }

    @Override
    public void run() {
        long elapsed = SystemClock.uptimeMillis() - start;
        float t = interpolator.getInterpolation(Math.min(1f, (float) elapsed / DURATION));
        double lng = t * markerLatlng.longitude + (1 - t) * startLatLng.longitude;
        double lat = t * markerLatlng.latitude + (1 - t) * startLatLng.latitude;
        myMarker.marker.setPosition(new LatLng(lat, lng));
        if (t < 1.0) {
            handler.postDelayed(this, 16);
        }
    }
}
