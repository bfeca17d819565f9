/*
 * Maps one product row of the ORMLite table "Goods" to a Serializable object; all thirteen columns
 * hold text, including prices, sales volume and the isPost flag. The numIid column is the primary
 * key, so two Goods with the same numIid describe the same row. No serialVersionUID is declared,
 * so Java derives one from the class shape, and adding or removing a field makes previously
 * serialized objects fail to deserialize. The class only stores and returns values; parsing and
 * formatting are left to callers.
 */
package com.talvalio.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 商品信息实体类
 */

@DatabaseTable(tableName = "Goods")
public class Goods implements Serializable{

    /**
     * Each column name equals its field name; renaming a constant changes the column its
     * annotation points at, so it must still match tables already created.
     */
    public static final String COLUMN_NUMIID = "numIid";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_RESERVE_PRICE = "reservePrice";
    public static final String COLUMN_FINAL_PRICE = "finalPrice";
    public static final String COLUMN_PICT_URL = "pictUrl";
    public static final String COLUMN_ITEM_URL = "itemUrl";
    public static final String COLUMN_VOLUME = "volume";
    public static final String COLUMN_CATEGORY = "category";
    public static final String COLUMN_CATEGORY_NAME = "categoryName";
    public static final String COLUMN_CUSTOM_TITLE = "customTitle";
    public static final String COLUMN_DESCRIBE = "describe";
    public static final String COLUMN_IS_POST = "isPost";
    public static final String COLUMN_EVENT_ID = "eventId";
    
    /**商品编号（主键）*/
    @DatabaseField(columnName = COLUMN_NUMIID, id = true)
    private String numIid;

    /**商品标题*/
    @DatabaseField(columnName = COLUMN_TITLE)
    private String title;

    /**商品原始市场价格*/
    @DatabaseField(columnName = COLUMN_RESERVE_PRICE)
    private String reservePrice;

    /**价格*/
    @DatabaseField(columnName = COLUMN_FINAL_PRICE)
    private String finalPrice;

    /**商品主图URL*/
    @DatabaseField(columnName = COLUMN_PICT_URL)
    private String pictUrl;

    /**商品链接*/
    @DatabaseField(columnName = COLUMN_ITEM_URL)
    private String itemUrl;

    /**销量*/
    @DatabaseField(columnName = COLUMN_VOLUME)
    private String volume;

    /**所属分类*/
    @DatabaseField(columnName = COLUMN_CATEGORY)
    private String category;

    /**所属分类名称*/
    @DatabaseField(columnName = COLUMN_CATEGORY_NAME)
    private String categoryName;

    /**商品自定义标题*/
    @DatabaseField(columnName = COLUMN_CUSTOM_TITLE)
    private String customTitle;

    /**商品自定义描述*/
    @DatabaseField(columnName = COLUMN_DESCRIBE)
    private String describe;

    /**是否包邮*/
    @DatabaseField(columnName = COLUMN_IS_POST)
    private String isPost;

    /**活动id*/
    @DatabaseField(columnName = COLUMN_EVENT_ID)
    private String eventId;

    /**
     * Primary key value; ORMLite uses it to find the row, so changing it on a loaded object makes
     * the object refer to a different row.
     */
    public String getNumIid() {
        return numIid;
    }

    public void setNumIid(String numIid) {
        this.numIid = numIid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * customTitle and describe are separate columns from title; nothing here falls back to title
     * when they are empty.
     */
    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Prices are text: callers must parse them before arithmetic, and plain string ordering puts
     * "10.00" before "9.90".
     */
    public String getReservePrice() {
        return reservePrice;
    }

    public void setReservePrice(String reservePrice) {
        this.reservePrice = reservePrice;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    /**
     * Volume is text as well, so sorting it as a string puts "100" before "99".
     */
    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * isPost is a string flag whose true value is not defined in this class, so compare it the
     * same way the code that fills it does.
     */
    public String getIsPost() {
        return isPost;
    }

    public void setIsPost(String isPost) {
        this.isPost = isPost;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, so a null field prints as 'null', the same as
        // the string "null".
        return "Goods{" +
                "numIid='" + numIid + '\'' +
                ", title='" + title + '\'' +
                ", reservePrice='" + reservePrice + '\'' +
                ", finalPrice='" + finalPrice + '\'' +
                ", pictUrl='" + pictUrl + '\'' +
                ", itemUrl='" + itemUrl + '\'' +
                ", volume='" + volume + '\'' +
                ", category='" + category + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", customTitle='" + customTitle + '\'' +
                ", describe='" + describe + '\'' +
                ", isPost='" + isPost + '\'' +
                ", eventId='" + eventId + '\'' +
                '}';
    }
}
