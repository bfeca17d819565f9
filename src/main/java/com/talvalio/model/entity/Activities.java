/*
 * Maps one row of the Activities table through ORMLite annotations: each column name sits in a
 * public constant, and each field is bound to its column through that constant, so queries
 * elsewhere can refer to the same names. All values are kept as strings behind plain getters and
 * setters. Only the id is produced by the database, and isShow is stored as text but read back as
 * a boolean.
 */
package com.talvalio.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Activities表中的一条记录，这是表Activities对应的实体类<br>
 * 使用ORMLite作为改表的访问实现类
 */
@DatabaseTable(tableName = "Activities")
public class Activities {

    /**
     * These constants are the column names ORMLite uses for the table; changing one makes the
     * field read and write a different column, so rows already stored under the old name would no
     * longer map to it.
     */
    public static final String COLUMN_ID = "id";//物理主键，自增长，值由数据库生成
    public static final String COLUMN_ACTIVITY_POSITION = "activityPosition";//活动位置
    public static final String COLUMN_ACTIVITY_URL_ON_LINE = "activityUrlOnLine";//在线情况下，表示活动的内容的URL
    public static final String COLUMN_ACTIVITY_URL_OFF_LINE = "activityUrlOffLine";//离线情况下，表示活动的内容的URL
    public static final String COLUMN_UMENG_EVENT = "umengEvent";//友盟统计用eventId
    public static final String COLUMN_CONTENT_ON_LINE = "contentOnLine";//在线情况下，表示活动的内容
    public static final String COLUMN_CONTENT_OFF_LINE = "contentOffLine";//离线情况下，表示活动的内容
    public static final String COLUMN_IS_SHOW = "isShow";//是否显示
    public static final String COLUMN_ACTIVITY_ICON_URL = "activityIconUrl";//图标地址
    public static final String COLUMN_ACTIVITY_SHOW_TIMES = "showTimes";//显示次数

    /**
     * generatedId lets the database assign the id when a row is created, and ORMLite then fills it
     * into this field.
     */
    @DatabaseField(columnName = Activities.COLUMN_ID, generatedId = true)
    private int id; //物理主键，自增长

    @DatabaseField(columnName = COLUMN_ACTIVITY_POSITION)
    String activityPosition; //活动位置

    @DatabaseField(columnName = COLUMN_ACTIVITY_URL_ON_LINE)
    String activityUrlOnLine;  //在线情况下，表示活动的内容的URL

    @DatabaseField(columnName = COLUMN_ACTIVITY_URL_OFF_LINE)
    String activityUrlOffLine; //离线情况下，表示活动的内容的URL

    @DatabaseField(columnName = COLUMN_UMENG_EVENT)
    String umengEvent; //友盟统计用eventId

    @DatabaseField(columnName = COLUMN_CONTENT_ON_LINE)
    String contentOnLine; //在线情况下，表示活动的内容

    @DatabaseField(columnName = COLUMN_CONTENT_OFF_LINE)
    String contentOffLine; //离线情况下，表示活动的内容

    @DatabaseField(columnName = COLUMN_IS_SHOW)
    String isShow; //是否显示

    /**
     * showTimes is a text column, so any count stored here is not parsed or checked by this class.
     */
    @DatabaseField(columnName = Activities.COLUMN_ACTIVITY_SHOW_TIMES)
    String showTimes; //显示次数

    @DatabaseField(columnName = Activities.COLUMN_ACTIVITY_ICON_URL)
    String activityIconUrl; //图标地址

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivityPosition() {
        return activityPosition;
    }

    public void setActivityPosition(String activityPosition) {
        this.activityPosition = activityPosition;
    }

    public String getActivityUrlOnLine() {
        return activityUrlOnLine;
    }

    public void setActivityUrlOnLine(String activityUrlOnLine) {
        this.activityUrlOnLine = activityUrlOnLine;
    }

    public void setShowTimes(String showTimes) {
        this.showTimes = showTimes;
    }

    public String getActivityUrlOffLine() {
        return activityUrlOffLine;
    }

    public void setActivityUrlOffLine(String activityUrlOffLine) {
        this.activityUrlOffLine = activityUrlOffLine;
    }

    public String getContentOnLine() {
        return contentOnLine;
    }

    public void setContentOnLine(String contentOnLine) {
        this.contentOnLine = contentOnLine;
    }

    public String getContentOffLine() {
        return contentOffLine;
    }

    public void setContentOffLine(String contentOffLine) {
        this.contentOffLine = contentOffLine;
    }

    public String getUmengEvent() {
        return umengEvent;
    }

    public void setUmengEvent(String umengEvent) {
        this.umengEvent = umengEvent;
    }

    /**
     * Returns true only when the stored text is exactly "1"; null, "0", "true" or any other value
     * gives false. Putting the literal first keeps a null column from throwing a
     * NullPointerException.
     */
    public boolean getIsShow() {
        return "1".equals(isShow);
    }

    public String getShowTimes() {
        return showTimes;
    }

    /**
     * Takes the raw string rather than a boolean, so callers must pass "1" for getIsShow to report
     * true.
     */
    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getActivityIconUrl() {
        return activityIconUrl;
    }

    public void setActivityIconUrl(String activityIconUrl) {
        this.activityIconUrl = activityIconUrl;
    }
}
