/*
 * Maps the ORMLite table ChargeRule. Each row is one fee rule with an id supplied by the caller. A
 * rule holds three fees as long values, integer type, times and category codes, display names for
 * type and times, a destination name and an update time. Nothing in this class checks or converts
 * fees, and none of its fields are kept in step with each other.
 */
package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ChargeRule")
public class ChargeRule implements Serializable {

    /**
     * Each constant equals the columnName used on its field below, for building queries by column.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ENDORSE_FEE = "endorseFee";
    public static final String COLUMN_SERVICE_LOCAL_FEE = "serviceLocalFee";
    public static final String COLUMN_SERVICE_OTHER_FEE = "serviceOtherFee";
    public static final String COLUMN_UPDATETIME = "updateTime";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_TYPE_NAME = "typeName";
    public static final String COLUMN_TIMES = "times";
    public static final String COLUMN_TIMES_NAME = "timesName";
    public static final String COLUMN_DEST_NAME = "destName";
    public static final String COLUMN_CATEGORY = "category";

    /**
     * Kept fixed so serialized rules stay readable after the class changes.
     */
    private static final long serialVersionUID = -8626065171810771489L;

    /**
     * Because this is id = true rather than generatedId, the caller must set it with setId before
     * saving; two rules with the same id share one primary key.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private int id;

    /**
     * Stored as whole numbers in a long; this class applies no unit or rounding.
     */
    @DatabaseField(columnName = COLUMN_ENDORSE_FEE)
    private long endorseFee;

    @DatabaseField(columnName = COLUMN_SERVICE_LOCAL_FEE)
    private long serviceLocalFee;

    @DatabaseField(columnName = COLUMN_SERVICE_OTHER_FEE)
    private long serviceOtherFee;

    @DatabaseField(columnName = COLUMN_UPDATETIME)
    private String updateTime;

    /**
     * The code and its label are stored apart, as with times and timesName below; changing one
     * does not update the other.
     */
    @DatabaseField(columnName = COLUMN_TYPE)
    private int type;

    @DatabaseField(columnName = COLUMN_TYPE_NAME)
    private String typeName;

    @DatabaseField(columnName = COLUMN_TIMES)
    private int times;

    @DatabaseField(columnName = COLUMN_TIMES_NAME)
    private String timesName;

    @DatabaseField(columnName = COLUMN_DEST_NAME)
    private String destName;

    /**
     * Plain integer code; its meaning is decided by the code that reads it.
     */
    @DatabaseField(columnName = COLUMN_CATEGORY)
    private int category;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getTimesName() {
        return timesName;
    }

    public void setTimesName(String timesName) {
        this.timesName = timesName;
    }

    public long getEndorseFee() {
        return endorseFee;
    }

    public void setEndorseFee(long endorseFee) {
        this.endorseFee = endorseFee;
    }

    public long getServiceLocalFee() {
        return serviceLocalFee;
    }

    public void setServiceLocalFee(long serviceLocalFee) {
        this.serviceLocalFee = serviceLocalFee;
    }

    public long getServiceOtherFee() {
        return serviceOtherFee;
    }

    public void setServiceOtherFee(long serviceOtherFee) {
        this.serviceOtherFee = serviceOtherFee;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // The printed label begins "ChargeRuleList [", not the class name, which matters when
        // searching logs.
        return "ChargeRuleList [id=" + id + ", category=" + category + ", destName=" + destName + ", type=" + type
                + ", typeName=" + typeName + ", times=" + times + ", timesName=" + timesName + ", endorseFee="
                + endorseFee + ", serviceLocalFee=" + serviceLocalFee + ", serviceOtherFee=" + serviceOtherFee
                + ", updateTime=" + updateTime + "]";
    }

}
