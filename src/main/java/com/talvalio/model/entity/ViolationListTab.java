/*
 * Holds one tab entry stored in the ViolationListTab table through ORMLite, keyed by an id the
 * database generates. Every value except the id and isHaveShowNew is a string, and two of them,
 * showNew and tabType, are read as flags by comparing them with "1". The stored isHaveShowNew
 * boolean sits beside the string showNew, so the requested new state and the already-shown state
 * are separate values that are set independently.
 */
package com.talvalio.model.entity;

import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ViolationListTab")
public class ViolationListTab {
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TAB_TYPE = "tab_type";
    public static final String COLUMN_TAB_NAME = "tab_name";
    public static final String COLUMN_TAB_URL = "tab_url";
    public static final String COLUMN_SHOW_NEW = "show_new";
    public static final String COLUMN_NEW_TEXT = "new_text";
    public static final String COLUMN_ACTIVITY_EXTRA_TEXT = "activity_extra_text";
    public static final String COLUMN_SHOW_ACTIVITY = "show_activity";
    public static final String COLUMN_ACTIVITY_TEXT = "activity_text";
    public static final String COLUMN_ACTIVITY_URL = "activity_url";
    public static final String COLUMN_HAVE_SHOW_NEW = "have_show_new";
    public static final String COLUMN_CAR_ID = "carId";
    public static final String COLUMN_UMENG_ID = "umengId";
    public static final String COLUMN_UPDATE_TIME = "updateTime";

    /**
     * The generated key also has an explicit column name; the database assigns its value on
     * insert.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int id;

    /**
     * The string fields have no initializer, so they are null until they are set or loaded.
     */
    @DatabaseField(columnName = COLUMN_TAB_TYPE)
    private String tabType;
    @DatabaseField(columnName = COLUMN_TAB_NAME)
    private String tabName;
    @DatabaseField(columnName = COLUMN_TAB_URL)
    private String tabUrl;
    @DatabaseField(columnName = COLUMN_SHOW_NEW)
    private String showNew;

    @DatabaseField(columnName = COLUMN_NEW_TEXT)
    private String newText;
    @DatabaseField(columnName = COLUMN_ACTIVITY_EXTRA_TEXT)
    private String activityExtraText;
    /**
     * showActivity has no "1" predicate here; its raw text is read through getShowActivity.
     */
    @DatabaseField(columnName = COLUMN_SHOW_ACTIVITY)
    private String showActivity;

    @DatabaseField(columnName = COLUMN_ACTIVITY_TEXT)
    private String activityText;
    @DatabaseField(columnName = COLUMN_ACTIVITY_URL)
    private String activityUrl;

    /**
     * Stored as a real boolean column, independent of showNew; a new object starts false.
     */
    @DatabaseField(columnName = COLUMN_HAVE_SHOW_NEW)
    private boolean isHaveShowNew;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabUrl() {
        return tabUrl;
    }

    public void setTabUrl(String tabUrl) {
        this.tabUrl = tabUrl;
    }

    public String getShowNew() {
        return showNew;
    }

    public void setShowNew(String showNew) {
        this.showNew = showNew;
    }

    public String getNewText() {
        return newText;
    }

    public void setNewText(String newText) {
        this.newText = newText;
    }

    public String getActivityExtraText() {
        return activityExtraText;
    }

    public void setActivityExtraText(String activityExtraText) {
        this.activityExtraText = activityExtraText;
    }

    public String getShowActivity() {
        return showActivity;
    }

    public void setShowActivity(String showActivity) {
        this.showActivity = showActivity;
    }

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getUmengId() {
        return umengId;
    }

    public void setUmengId(String umengId) {
        this.umengId = umengId;
    }

    public boolean isHaveShowNew() {
        return isHaveShowNew;
    }

    public void setHaveShowNew(boolean haveShowNew) {
        isHaveShowNew = haveShowNew;
    }

    /**
     * umengId, carId and updateTime are declared between the methods, yet they are mapped columns
     * like the others.
     */
    @DatabaseField(columnName = COLUMN_UMENG_ID)
    private String umengId;

    /**
     * Exact match on "1": null, "" or "0" in showNew all give false, and isHaveShowNew is not
     * consulted.
     */
    public boolean isShouldShowNew() {
        return "1".equals(showNew);
    }

    /**
     * Applies the same "1" test to tabType; any other type value, including null, gives false.
     */
    public boolean isViolationTab() {
        return "1".equals(tabType);
    }

    @DatabaseField(columnName = COLUMN_CAR_ID)
    private String carId;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * updateTime is kept as a string; nothing here parses or compares it.
     */
    @DatabaseField(columnName = COLUMN_UPDATE_TIME)
    private String updateTime;

    /**
     * Prints every mapped field; carId is the only string shown without quotes.
     */
    @Override
    public String toString() {
        return "ViolationListTab{" +
                "id=" + id +
                ", tabType='" + tabType + '\'' +
                ", tabName='" + tabName + '\'' +
                ", tabUrl='" + tabUrl + '\'' +
                ", showNew='" + showNew + '\'' +
                ", newText='" + newText + '\'' +
                ", activityExtraText='" + activityExtraText + '\'' +
                ", showActivity='" + showActivity + '\'' +
                ", activityText='" + activityText + '\'' +
                ", activityUrl='" + activityUrl + '\'' +
                ", isHaveShowNew=" + isHaveShowNew +
                ", carId=" + carId +
                ", umengId='" + umengId + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
