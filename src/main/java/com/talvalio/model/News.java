/*
 * Stores a news item in an ORMLite table keyed by a caller-supplied string id, and can also be
 * passed around through Java serialization. Tags are kept as one JSON array string in a single
 * column. The full constructor and setTags(List) encode with Gson, and getTags decodes into a
 * fresh list. genMapInfo and toString show that raw JSON text, and every other field is a plain
 * string copied in and out unchanged.
 */
package com.talvalio.model;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 新闻
 */
@DatabaseTable(tableName = "News")
public class News implements Serializable {

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_ICON = "iconUrl";//缩略图
    public static final String COLUMN_TOP_ICON = "topIconUrl";//大缩略图
    public static final String COLUMN_SUMMARY = "summary";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_UPDATE_TIME = "updateTime";
    public static final String COLUMN_READ_COUNT = "read_count";
    public static final String COLUMN_DATE_TIME = "date_time";
    public static final String COLUMN_SOURCE = "source";
    public static final String COLUMN_TAG_NAME = "tagName";
    public static final String COLUMN_TAG = "tag";
    public static final String COLUMN_TAGS = "tags";

    /**
     * Fixed serialization version; changing it makes previously serialized News objects fail to
     * deserialize.
     */
    private static final long serialVersionUID = -329427552853109868L;

    /**
     * Static, so one instance serves every News object. Java serialization does not write it, and
     * it is not a table column. The constructor's this.gson resolves to this same static field.
     */
    private static final Gson gson = new Gson();

    /**
     * Natural primary key supplied by the caller; each id maps to one row.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id;
    @DatabaseField(columnName = COLUMN_TITLE)
    private String title;
    @DatabaseField(columnName = COLUMN_ICON)
    private String icon;
    @DatabaseField(columnName = COLUMN_TOP_ICON)
    private String topIconUrl;
    @DatabaseField(columnName = COLUMN_SUMMARY)
    private String summary;
    @DatabaseField(columnName = COLUMN_URL)
    private String url;
    @DatabaseField(columnName = COLUMN_UPDATE_TIME)
    private String updateTime;
    /**
     * Holds JSON text such as ["a","b"]; Java serialization carries this string, not a list.
     */
    @DatabaseField(columnName = COLUMN_TAGS)
    private String tags;
    @DatabaseField(columnName = COLUMN_TAG)
    private String tag;
    @DatabaseField(columnName = COLUMN_TAG_NAME)
    private String tagName;
    @DatabaseField(columnName = COLUMN_DATE_TIME)
    private String dateTime;
    @DatabaseField(columnName = COLUMN_READ_COUNT)
    private String readCount;
    @DatabaseField(columnName = COLUMN_SOURCE)
    private String source;

    /**
     * Needed by ORMLite to create instances when reading rows; all fields stay null.
     */
    public News() {

    }

    /**
     * Strings are stored as given. tags is encoded with Gson, so a null list becomes the text
     * "null", which getTags later turns into an empty list.
     */
    public News(String id, String title, String icon, String topIconUrl, String summary, String url, String updateTime, List<String> tags, String tag, String tagName, String dateTime, String readCount, String source) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.topIconUrl = topIconUrl;
        this.summary = summary;
        this.url = url;
        this.updateTime = updateTime;
        this.tags = this.gson.toJson(tags);
        this.tag = tag;
        this.tagName = tagName;
        this.dateTime = dateTime;
        this.readCount = readCount;
        this.source = source;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Decodes on every call, so edits to the returned list are not stored back. Null, empty or
     * "null" text decodes to null and becomes an empty list. Gson gets only the raw ArrayList
     * class, so numbers in the array would decode as Double rather than String.
     */
    public List<String> getTags() {
        List<String> result = gson.fromJson(this.tags, new ArrayList<String>().getClass());
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Stores raw text without checking; anything other than a JSON array or null makes getTags
     * throw a Gson parse exception.
     */
    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Encodes immediately, so later changes to the passed list are not reflected; a null list is
     * stored as "[]".
     */
    public void setTags(List<String> tags) {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        this.tags = gson.toJson(tags);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTopIconUrl() {
        return topIconUrl;
    }

    public void setTopIconUrl(String topIconUrl) {
        this.topIconUrl = topIconUrl;
    }

    /**
     * Returns a new HashMap keyed like the columns, for example "iconUrl" for icon and
     * "read_count" for readCount. tags is the JSON string, and unset fields map to null.
     */
    public Map<String, Object> genMapInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("title", title);
        map.put("summary", summary);
        map.put("iconUrl", icon);
        map.put("topIconUrl", topIconUrl);
        map.put("url", url);
        map.put("updateTime", updateTime);
        map.put("tags", tags);
        map.put("tag", tag);
        map.put("tagName", tagName);
        map.put("date_time", dateTime);
        map.put("read_count", readCount);
        map.put("source", source);
        return map;
    }

    @Override
    public String toString() {
        return "News{" +
                "readCount='" + readCount + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", topIconUrl='" + topIconUrl + '\'' +
                ", summary='" + summary + '\'' +
                ", url='" + url + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", tags='" + tags + '\'' +
                ", tag='" + tag + '\'' +
                ", tagName='" + tagName + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}
