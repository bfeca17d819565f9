/*
 * Stores one message category as a row of the ORMLite table MessageCategory: its type and display
 * name, its icon URL, the latest message's content, time and level, and an unread count. The
 * fields are public and are also reachable through getters and setters, so either path changes the
 * same state.
 */
package com.talvalio.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 消息分类 数据库表对象
 */
@DatabaseTable(tableName = "MessageCategory")
public class MessageCategory implements Serializable {

    /**
     * Column names for the annotated fields. categoryId has no constant and uses ORMLite's default
     * column name, which is the field name.
     */
    public static final String COLUMN_UN_READ_NUMBER = "category_un_read_number";
    public static final String COLUMN_MSG_TYPE = "category_type";
    public static final String COLUMN_MSG_TYPE_NAME = "category_name";
    public static final String COLUMN_MSG_CONTENT = "category_msg_content";
    public static final String COLUMN_MSG_TIME = "category_msg_time ";
    public static final String COLUMN_MSG_LEVEL = "category_level";
    public static final String COLUMN_MSG_ICON_URL = "category_icon_url";

    /**
     * This key is generated by the database and has no getter or setter, so code reads it through
     * the public field. It stays 0 on a new object until ORMLite inserts the row.
     */
    @DatabaseField(generatedId = true)
    public int categoryId;

    @DatabaseField(columnName = COLUMN_MSG_TYPE)
    public String categoryType;

    @DatabaseField(columnName = COLUMN_MSG_TYPE_NAME)
    public String categoryName;

    @DatabaseField(columnName = COLUMN_MSG_ICON_URL)
    public String categoryIconUrl;

    @DatabaseField(columnName = COLUMN_MSG_CONTENT)
    public String categoryMsgContent;

    @DatabaseField(columnName = COLUMN_MSG_TIME)
    public String categoryMsgTime;

    @DatabaseField(columnName = COLUMN_MSG_LEVEL)
    public String categoryLevel;

    /**
     * This is a primitive int, so a category that is never given a count stores 0. Nothing here
     * increments or clamps the count; any change to it is left to the caller.
     */
    @DatabaseField(columnName = COLUMN_UN_READ_NUMBER)
    public int categoryUnReadNumber;


    /**
     * ORMLite needs this constructor: it creates the object and then sets the public fields from
     * each row.
     */
    public MessageCategory() {
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryIconUrl() {
        return categoryIconUrl;
    }

    public void setCategoryIconUrl(String categoryIconUrl) {
        this.categoryIconUrl = categoryIconUrl;
    }

    public String getCategoryMsgContent() {
        return categoryMsgContent;
    }

    public void setCategoryMsgContent(String categoryMsgContent) {
        this.categoryMsgContent = categoryMsgContent;
    }

    public String getCategoryMsgTime() {
        return categoryMsgTime;
    }

    public void setCategoryMsgTime(String categoryMsgTime) {
        this.categoryMsgTime = categoryMsgTime;
    }

    public String getCategoryLevel() {
        return categoryLevel;
    }

    public void setCategoryLevel(String categoryLevel) {
        this.categoryLevel = categoryLevel;
    }

    public int getCategoryUnReadNumber() {
        return categoryUnReadNumber;
    }

    public void setCategoryUnReadNumber(int categoryUnReadNumber) {
        this.categoryUnReadNumber = categoryUnReadNumber;
    }

    @Override
    public String toString() {
        // Includes categoryId, which has no accessor, so this output is one way to see the
        // generated key in logs.
        return "MessageCategory{" +
                "categoryId=" + categoryId +
                ", categoryType='" + categoryType + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", categoryIconUrl='" + categoryIconUrl + '\'' +
                ", categoryMsgContent='" + categoryMsgContent + '\'' +
                ", categoryMsgTime='" + categoryMsgTime + '\'' +
                ", categoryLevel='" + categoryLevel + '\'' +
                ", categoryUnReadNumber=" + categoryUnReadNumber +
                '}';
    }
}
