/*
 * Runs on the UI thread to add one AMap marker per not-yet-drawn POI, record each in the shared
 * marker list, and optionally animate the camera to fit the points. A POI is skipped when the list
 * already holds a wrapper with the same POI id, so a repeated call with overlapping results draws
 * nothing twice. The finish callback runs directly when no fitting is requested, or through
 * AnimationCallback once the camera animation ends or is cancelled.
 */
package com.talvalio.widget.amap;

import android.app.Activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.drarinor.applib.callback.Callback;
import com.drarinor.applib.util.DensityUtil;

import java.util.List;

final class MarkerTask implements Runnable {
    final List pois;
    final boolean fitBounds;
    final List markers;
    final MyMarker.MarkerType markerType;
    final int iconRes;
    final int pressIconRes;
    final int defaultDetailType;
    final AMap aMap;
    final Activity activity;
    final Callback finishCallback;

    MarkerTask(List pois, boolean fitBounds, List markers, MyMarker.MarkerType markerType, int iconRes, int pressIconRes, int defaultDetailType, AMap aMap, Activity activity, Callback finishCallback) {
        this.pois = pois;
        this.fitBounds = fitBounds;
        this.markers = markers;
        this.markerType = markerType;
        this.iconRes = iconRes;
        this.pressIconRes = pressIconRes;
        this.defaultDetailType = defaultDetailType;
        this.aMap = aMap;
        this.activity = activity;
        this.finishCallback = finishCallback;
    }

    @Override
    public void run() {
        LatLngBounds.Builder b = LatLngBounds.builder();

        // Counting from 1 with <= limits the bounds to the first 10 POIs; already drawn POIs still
        // count, because inclusion happens before the duplicate check.
        int mCount = 1;//mCount的意义是最多只添加了MAX_BOUNDS_POINTS个点
        for (PoiItem poi : (List<PoiItem>) pois) {
            if (fitBounds && mCount <= MapHelper.MAX_BOUNDS_POINTS) {
                b.include(MapHelper.toLatLng(poi.getLatLonPoint()));
                mCount++;
            }
            //先判断当前点位是否已经画过了
            boolean drawed = false;
            // New wrappers join this same list below, so a POI id repeated within one batch is
            // also drawn once; with a null list nothing is deduplicated or recorded.
            if (markers != null) {
                for (MyMarker mkItem : (List<MyMarker>) markers) {
                    if (poi.getPoiId().equals(mkItem.getPoiId())) {
                        drawed = true;
                        break;
                    }
                }
            }

            if (drawed) {
                continue;
            }

            int[] resIds = new int[2];
            int detailType = 0;
            // Violation hotspots take their icons and type from their own bitmask; every other POI
            // uses the caller's icon pair and category.
            if (MyMarker.MarkerType.HOT_POINT == markerType && poi instanceof ViolationPoiItem) {
                ViolationPoiItem vpi = (ViolationPoiItem) poi;
                detailType = vpi.getType();
                resIds = MyMarker.getIconResIds(detailType);
            } else {
                resIds[0] = iconRes;
                resIds[1] = pressIconRes;
                detailType = defaultDetailType;
            }
            // The 0.8 vertical anchor is the same one applySelection restores when a marker is
            // deselected.
            MarkerOptions mkOpt = new MarkerOptions();
            mkOpt.position(MapHelper.toLatLng(poi.getLatLonPoint()))
                    .title(poi.getTitle())
                    .snippet(poi.getSnippet())
                    .icon(BitmapDescriptorFactory.fromResource(resIds[0]))
                    .anchor(0.5f, 0.8f);
            Marker mk = aMap.addMarker(mkOpt);
            if (markers != null) {
                markers.add(new MyMarker(mk, poi, markerType, detailType, resIds[0], resIds[1]));
            }
        }

        if (fitBounds) {
            // Including the current centre keeps it inside the fitted area; the bounds get 16 dp
            // of padding converted to pixels.
            b.include(aMap.getCameraPosition().target);

            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), DensityUtil.dip2px(activity, 16f)), new AnimationCallback(this));
        } else if(finishCallback != null){
            finishCallback.invoke();
        }
    }
}
