package com.talvalio.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 首页违章热点
 */
@DatabaseTable(tableName = "ViolationHotPoint")
public class ViolationHotPoint {

    @DatabaseField(id = true) private String id;

    @DatabaseField private double latitude;

    @DatabaseField private double longitude;

    @DatabaseField private String snippet;

    @DatabaseField private int totalCount;

    @DatabaseField private float distance;

    @DatabaseField private String commentURL;

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getCommentURL() {
        return commentURL;
    }

    public void setCommentURL(String commentURL) {
        this.commentURL = commentURL;
    }
}
