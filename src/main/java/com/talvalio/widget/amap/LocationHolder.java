package com.talvalio.widget.amap;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;

/**
 * 地图的定位源：取系统最近一次的位置，通知地图和回调，并保存为当前位置
 */
public class LocationHolder implements LocationSource {

    public interface LocationCallback {
        void onLocated(AMapLocation aMapLocation);
    }

    /** 最近一次定位结果 */
    public static AMapLocation currentLocation;

    private final Activity activity;
    private final Handler handler;
    private final LocationCallback callback;
    private OnLocationChangedListener listener;

    public LocationHolder(Activity activity, AMap aMap, Handler handler, LocationCallback callback) {
        this.activity = activity;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        this.listener = listener;
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
        } catch (SecurityException e) {
            // 没有定位权限
        }
        if (last != null) {
            final AMapLocation located = new AMapLocation(last.getProvider());
            located.set(last);
            currentLocation = located;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (LocationHolder.this.listener != null) {
                        LocationHolder.this.listener.onLocationChanged(located);
                    }
                    callback.onLocated(located);
                }
            });
        }
    }

    @Override
    public void deactivate() {
        listener = null;
    }

    public void stopLocation() {
        deactivate();
    }
}
