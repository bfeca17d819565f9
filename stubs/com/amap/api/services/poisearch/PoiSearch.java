/*
 * Stand-in for the AMap (Gaode) Android SDK (com.amap.api, not served by any registry): the POI search. There is no search
 * service here: every search answers with no POIs.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;

public class PoiSearch {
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
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
    }

    public void searchPOIAsyn() {
        if (listener != null) {
            listener.onPoiSearched(new PoiResult(query), 0);
        }
    }
}
