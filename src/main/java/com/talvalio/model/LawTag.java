/*
 * Persists one law tag row in an ORMLite table with a generated int key; the tag code, name,
 * update time and event id are plain strings.
 */
package com.talvalio.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * <p/>
 * 法规标签
 */
@DatabaseTable(tableName = "LawTag")
public class LawTag implements Serializable {

    public static final String COLUMN_EVENT_ID = "eventId";
    public static final String COLUMN_TAG = "tag";
    public static final String COLUMN_NAME = "tagName";
    public static final String COLUMN_UPDATE_TIME = "updateTime";

    public static final String TAG_TOP = "top";//头条
    public static final String TAG_HEAD_LINE = "sy";//首页

    /**
     * Assigned by the database, so rows are not unique by tag: saving the same tag twice as new
     * objects gives two rows. There is no getter, so the value shows only in toString.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = COLUMN_TAG)
    private String tag;
    @DatabaseField(columnName = COLUMN_NAME)
    private String name;
    @DatabaseField(columnName = COLUMN_UPDATE_TIME)
    private String updateTime;
    @DatabaseField(columnName = COLUMN_EVENT_ID)
    private String eventId;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Includes the generated id, which stays 0 until ORMLite assigns one on insert.
        return "LawTag{" + "id=" + id + ", tag='" + tag + '\'' + ", name='" + name + '\'' + ", updateTime='" + updateTime + '\'' + ", eventId='" + eventId + '\'' + '}';
    }
}
