/*
 * Stand-in for the AMap (Gaode) Android SDK (com.amap.api, not served by any registry): a point of interest.
 */
package com.amap.api.services.core;

import android.os.Parcel;

public class PoiItem {
    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private int distance;
    private String tel = "";

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public PoiItem(Parcel in) {
        this(in.readString(), new LatLonPoint(in.readDouble(), in.readDouble()), in.readString(), in.readString());
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTypeDes() {
        return "";
    }

    public String getWebsite() {
        return "";
    }

    public String getEmail() {
        return "";
    }
}
