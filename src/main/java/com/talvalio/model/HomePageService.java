package com.talvalio.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 首页服务
 */
@DatabaseTable(tableName = "HomePageService")
public class HomePageService extends HomePageAd {

    @DatabaseField private String showTopRight;

    @DatabaseField private String topRightType;

    @DatabaseField private String topRightText;

    @DatabaseField private String topRightUrl;

    public HomePageService() {
    }

    public HomePageService(String id, String icon, String duration, String title, String height, String desc, String status, String width, String action, String type, String code, String url, String modified, String umengEventId, String resourceName, String resourceVersion, String resourceUrl, String placeholder, String badgeText, String extendParameters) {
        super(id, icon, duration, title, height, desc, status, width, action, type, code, url, modified, umengEventId, resourceName, resourceVersion, resourceUrl, placeholder, badgeText, extendParameters);
    }

    public String getShowTopRight() {
        return showTopRight;
    }

    public void setShowTopRight(String showTopRight) {
        this.showTopRight = showTopRight;
    }

    public String getTopRightType() {
        return topRightType;
    }

    public void setTopRightType(String topRightType) {
        this.topRightType = topRightType;
    }

    public String getTopRightText() {
        return topRightText;
    }

    public void setTopRightText(String topRightText) {
        this.topRightText = topRightText;
    }

    public String getTopRightUrl() {
        return topRightUrl;
    }

    public void setTopRightUrl(String topRightUrl) {
        this.topRightUrl = topRightUrl;
    }

    public String getSrvId() {
        return getAdId();
    }

}
