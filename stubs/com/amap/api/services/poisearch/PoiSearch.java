/*
 * Stand-in for the AMap (Gaode) Android SDK (com.amap.api, not served by any registry): the POI search. There is no
 * search service here: it starts with a few POIs (parking lots, gas stations, banks) near the cities that
 * AMapLocation knows, and answers a search with those whose name holds the query's keyword, within the search bound
 * (centre and radius), nearest first.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiSearch {
    /** the POIs it knows: name, address, latitude, longitude, telephone */
    static final String[][] POIS = {
            {"天河体育中心停车场", "天河区体育西路", "23.1372", "113.3240", "020-38792012"},
            {"正佳广场停车场", "天河区天河路228号", "23.1322", "113.3270", "020-35998888"},
            {"中国石化体育东加油站", "天河区体育东路", "23.1345", "113.3305", "020-38780511"},
            {"中国石油天河北加油站", "天河区天河北路", "23.1420", "113.3290", "020-87561230"},
            {"中国银行天河支行", "天河区天河路", "23.1335", "113.3228", "020-38771234"},
            {"工商银行体育西支行", "天河区体育西路", "23.1352", "113.3213", "020-38865566"},
            {"福田中心区停车场", "福田区福华路", "22.5405", "114.0590", "0755-82001234"},
            {"中国石化福华加油站", "福田区福华一路", "22.5390", "114.0620", "0755-83567890"},
            {"招商银行福田支行", "福田区深南大道", "22.5420", "114.0575", "0755-83195555"},
            {"王府井地下停车场", "东城区王府井大街", "39.9100", "116.4105", "010-65122345"},
            {"中国石化东单加油站", "东城区东单北大街", "39.9125", "116.4175", "010-65257890"},
            {"建设银行王府井支行", "东城区王府井大街", "39.9120", "116.4110", "010-65131234"}};

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int resultCode);

        void onPoiItemSearched(com.amap.api.services.core.PoiItem item, int resultCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int size) {
        }

        public void setPageNum(int num) {
        }

        public boolean queryEquals(Query other) {
            return other != null && query.equals(other.query) && category.equals(other.category);
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        PoiResult result = new PoiResult(query);
        for (int i = 0; i < POIS.length; i++) {
            String[] poi = POIS[i];
            float[] distance = new float[1];
            Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(),
                    Double.parseDouble(poi[2]), Double.parseDouble(poi[3]), distance);
            if (poi[0].contains(query.query) && distance[0] <= bound.radiusInMeters) {
                PoiItem item = new PoiItem("poi" + i, new LatLonPoint(Double.parseDouble(poi[2]), Double.parseDouble(poi[3])), poi[0], poi[1]);
                item.setDistance((int) distance[0]);
                item.setTel(poi[4]);
                result.getPois().add(item);
            }
        }
        result.getPois().sort((a, b) -> a.getDistance() - b.getDistance());
        if (listener != null) {
            listener.onPoiSearched(result, 0);
        }
    }
}
