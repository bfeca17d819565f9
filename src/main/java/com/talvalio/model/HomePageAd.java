package com.talvalio.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 首页广告
 */
@DatabaseTable(tableName = "HomePageAd")
public class HomePageAd {

    @DatabaseField(id = true) private String id;

    @DatabaseField private String icon;

    @DatabaseField private String duration;

    @DatabaseField private String title;

    @DatabaseField private String height;

    @DatabaseField private String desc;

    @DatabaseField private String status;

    @DatabaseField private String width;

    @DatabaseField private String action;

    @DatabaseField private String type;

    @DatabaseField private String code;

    @DatabaseField private String url;

    @DatabaseField private String updateTime;

    @DatabaseField private String umengEventId;

    @DatabaseField private String resourceName;

    @DatabaseField private String resourceVersion;

    @DatabaseField private String resourceUrl;

    @DatabaseField private String placeholder;

    @DatabaseField private String badgeText;

    @DatabaseField private String extendParameters;

    @DatabaseField private String resourceLocalVersion;

    public HomePageAd() {
    }

    public HomePageAd(String id, String icon, String duration, String title, String height, String desc, String status, String width, String action, String type, String code, String url, String modified, String umengEventId, String resourceName, String resourceVersion, String resourceUrl, String placeholder, String badgeText, String extendParameters) {
        this.id = id;
        this.icon = icon;
        this.duration = duration;
        this.title = title;
        this.height = height;
        this.desc = desc;
        this.status = status;
        this.width = width;
        this.action = action;
        this.type = type;
        this.code = code;
        this.url = url;
        this.updateTime = modified;
        this.umengEventId = umengEventId;
        this.resourceName = resourceName;
        this.resourceVersion = resourceVersion;
        this.resourceUrl = resourceUrl;
        this.placeholder = placeholder;
        this.badgeText = badgeText;
        this.extendParameters = extendParameters;
    }

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUmengEventId() {
        return umengEventId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public String getExtendParameters() {
        return extendParameters;
    }

    public String getResourceLocalVersion() {
        return resourceLocalVersion;
    }

    public void setResourceLocalVersion(String resourceLocalVersion) {
        this.resourceLocalVersion = resourceLocalVersion;
    }

    public String getAdId() {
        return id;
    }

}
