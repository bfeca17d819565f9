package com.talvalio.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 广告栏目的活动
 */
@DatabaseTable(tableName = "AdColumnHd")
public class AdColumnHd {

    @DatabaseField(columnName = "column_id") private String columnId;

    @DatabaseField private String type;

    @DatabaseField private String title;

    @DatabaseField private String titleColor;

    @DatabaseField private String description;

    @DatabaseField private String descriptionColor;

    @DatabaseField private String iconUrl;

    @DatabaseField private String targetUrl;

    @DatabaseField private String umengEventId;

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionColor() {
        return descriptionColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getUmengEventId() {
        return umengEventId;
    }
}
