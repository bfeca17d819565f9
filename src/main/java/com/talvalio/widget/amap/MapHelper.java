/*
 * Collects static map helpers: converting between the map's LatLng and the search service's
 * LatLonPoint, posting marker drawing to the UI thread, choosing a query radius from the zoom
 * level, and deciding when hotspot data must be fetched again. The refresh check relies on one
 * shared static cache of the last search centre and radius: callers record a search with
 * cacheSearch, later ask needsRefresh with the current camera position, and reset it with
 * clearCache. The cache has no synchronisation.
 */
package com.talvalio.widget.amap;

import android.app.Activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.drarinor.applib.callback.Callback;
import com.talvalio.model.entity.ViolationHotPoint;

import java.util.Comparator;
import java.util.List;

/**
 * 高德地图的辅助功能。
 */
public class MapHelper {
    private static final String TAG = MapHelper.class.getSimpleName();
    /** 显示在地图上的Marker点位的最大个数,做个针对Bounds的限制 */
    public static final int MAX_BOUNDS_POINTS = 10;
    /** zoom=16时使用的Radius，单位米 */
    public static final int RADIUS_ZOOM16 = 1500;
    /** zoom=14时使用的Radius，单位米 */
    public static final int RADIUS_ZOOM14 = 6000;
    /** zoom=13时使用的Radius，单位米 */
    public static final int RADIUS_ZOOM13 = 12000;
    /** zoom=11时使用的Radius，单位米 */
    public static final int RADIUS_ZOOM11 = 45000;

    /** 较小Zoom时使用的Radius，单位米 */
    public static final int RADIUS_DEFAULT = 360000;

    public static final float DEFAULT_ZOOM = 18f;

    /** 上次请求地图热点数据的地理中心点 */
    private static double cachedLat = -1;
    private static double cachedLng = -1;
    /**
     * The values -1, -1 and 0 are the empty state set here and by clearCache; hasCache tests those
     * exact values, while needsRefresh treats any negative coordinate or non-positive radius as
     * empty.
     */
    private static int cachedRadius = 0;

    public static LatLng toLatLng(LatLonPoint latlonPoint) {

        return latlonPoint == null ? null : new LatLng(
                latlonPoint.getLatitude(), latlonPoint.getLongitude());
    }

    public static LatLonPoint toLatLonPoint(LatLng latLng) {

        return latLng == null ? null : new LatLonPoint(latLng.latitude,
                latLng.longitude);
    }

    /**
     * 在地图上显示点位标记
     *
     * @param activity
     * @param pois
     * @param aMap
     * @param mkList
     * @param iconRsId
     * @param iconPressRsId
     */
    public static void showMarkers(final Activity activity, final List<PoiItem> pois, final AMap aMap, List<MyMarker> mkList,
                                   MyMarker.MarkerType type, int category, int iconRsId, int iconPressRsId, boolean needZoom, Callback callback) {
        // With a missing list, activity or map nothing is drawn, but the callback still runs at
        // once; otherwise MarkerTask invokes it when drawing, and any camera fit, ends.
        if (pois != null && activity != null && aMap != null) {
            //Must make sure that Markers are added on UI thread.
            activity.runOnUiThread(new MarkerTask(pois, needZoom, mkList, type, iconRsId, iconPressRsId, category, aMap, activity, callback));
        } else if (callback != null) {
            callback.invoke();
        }
    }

    public static void clearCache() {
        cachedLat = -1;
        cachedLng = -1;
        cachedRadius = 0;
    }
    
    public static boolean hasCache() {
    	return (cachedLat != -1 && cachedLng != -1 && cachedRadius != 0);
    }

    /**
     * 根据屏幕当前的Zoom获得查询范围大小，单位米。
     *
     * @param aMap
     * @param zoom
     * @return
     */
    public static int radiusForZoom(AMap aMap, float zoom) {
        // Zoom is bucketed by lower bound, checked from largest down: zoom 15.2 fails >=16, passes
        // >=14 and gives 6000 m; anything below 11 gets 360000 m.
        int radius;
        if (zoom >= 16) {
            radius = RADIUS_ZOOM16;
        } else if (zoom >= 14) {
            radius = RADIUS_ZOOM14;
        } else if (zoom >= 13) {
            radius = RADIUS_ZOOM13;
        } else if (zoom >= 11) {
            radius = RADIUS_ZOOM11;
        } else {
            radius = RADIUS_DEFAULT;
        }
        return radius;
    }

    /**
     * 判断当前的状态是否需要重新获取地图热点数据
     * <p/>
     * 如果没有缓存，或当前屏幕对地图的Zoom与缓存的不同，则需要获取新的Radius；
     * 或者当前屏幕中心点与缓存的中心点距离大于了Radius的一半，则需要根据新的中心点
     * 重新获取地图热点数据。
     *
     * @param aMap      高德地图对象，用以判断Radius是否该重新选取.
     * @param position  地图对象的当前位置，取出当前中心点经纬度
     * @return
     */
    public static boolean needsRefresh(AMap aMap, CameraPosition position) {
        // With no cache a fetch is needed, which includes the state right after clearCache.
        if (cachedLat < 0 || cachedLng < 0 || cachedRadius <= 0) {
            return true;
        }
        LatLng curPos = position.target;
        int newRadius = radiusForZoom(aMap, position.zoom);
        // Integer division halves the cached radius: with 6000 m cached, a refresh is needed when
        // the zoom moves into another radius bucket or the centre drifts more than 3000 m from the
        // last search centre.
        float wiseCenterDistance = cachedRadius / 2;

        return newRadius != cachedRadius
                || AMapUtils.calculateLineDistance(curPos, new LatLng(cachedLat, cachedLng)) > wiseCenterDistance;
    }
    
    /**
     * Records the centre and radius that later needsRefresh calls compare against; the radius must
     * equal a radiusForZoom value for the bucket comparison there to match.
     */
    public static void cacheSearch(double lat, double lng, int radius) {
        cachedLat = lat;
        cachedLng = lng;
        cachedRadius = radius;
    }

    /**
     * 根据地图热点的距离信息返回搜索用的Radius，向上取整到100米
     *
     * @param pois
     * @return
     */
    public static int computeSearchRadius(List<ViolationHotPoint> pois) {
        // An absent or empty list yields a fixed 5000 m.
        if (pois == null || pois.size() == 0) {
            return 5000;
        }
        float maxDistance = 0;
        for (ViolationHotPoint poi : pois) {
            maxDistance = poi.getDistance() > maxDistance ? poi.getDistance() : maxDistance;
        }
        // The cast drops the fraction before taking the remainder, then rounds up to the next
        // multiple of 100: a max distance of 1234.5 becomes 1234, remainder 34, radius 1300;
        // exactly 1200 stays 1200.
        int roundedDistance = (int) maxDistance % 100;
        int searchRadius = roundedDistance == 0 ? (int) maxDistance - roundedDistance
                : (int) maxDistance - roundedDistance + 100;
        return searchRadius;
    }

    /**
     * Self-defined Distance Comparator.
    */
    public static class DistanceComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            // Orders PoiItems by ascending distance; the raw Comparator casts, so any other
            // element type fails with ClassCastException.
            return compareDistance((PoiItem) lhs, (PoiItem) rhs);
        }

        public int compareDistance(PoiItem p1, PoiItem p2) {
            return p1.getDistance() - p2.getDistance();
        }
    }

}
