package com.talvalio.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * app 的界面配置项（服务入口、资源包）
 */
@DatabaseTable(tableName = "AppSettingModel")
public class AppSettingModel {

    @DatabaseField(id = true) private String id;

    @DatabaseField(columnName = "model_id") private String modelId;

    @DatabaseField private String code;

    @DatabaseField private String title;

    @DatabaseField private String icon;

    @DatabaseField private String url;

    @DatabaseField private String action;

    @DatabaseField private String type;

    @DatabaseField private String desc;

    @DatabaseField private String duration;

    @DatabaseField private String height;

    @DatabaseField private String width;

    @DatabaseField private String status;

    @DatabaseField private String modified;

    @DatabaseField private String updateTime;

    @DatabaseField private String umengEventId;

    @DatabaseField private String extendParameters;

    @DatabaseField private String resourceName;

    @DatabaseField private String resourceVersion;

    @DatabaseField private String resourceUrl;

    @DatabaseField private String resourceLocalVersion;

    @DatabaseField private String showTopRight;

    @DatabaseField private String topRightType;

    @DatabaseField private String topRightText;

    @DatabaseField private String topRightUrl;

    @DatabaseField private boolean shortcut;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUmengEventId() {
        return umengEventId;
    }

    public void setUmengEventId(String umengEventId) {
        this.umengEventId = umengEventId;
    }

    public String getExtendParameters() {
        return extendParameters;
    }

    public void setExtendParameters(String extendParameters) {
        this.extendParameters = extendParameters;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceVersion() {
        return resourceVersion;
    }

    public void setResourceVersion(String resourceVersion) {
        this.resourceVersion = resourceVersion;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getResourceLocalVersion() {
        return resourceLocalVersion;
    }

    public void setResourceLocalVersion(String resourceLocalVersion) {
        this.resourceLocalVersion = resourceLocalVersion;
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

    public boolean isShortcut() {
        return shortcut;
    }

    public void setShortcut(boolean shortcut) {
        this.shortcut = shortcut;
    }
}
