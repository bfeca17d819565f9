/*
 * Maps the ORMLite table AppBaseConfig. Each row holds a module name, that module's config value,
 * an event tag and an update time, all as strings, plus an integer id the database generates.
 */
package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "AppBaseConfig")
public class AppBaseConfig implements Serializable {

    /**
     * These names match the columnName attributes below, so queries can use them. COLUMN_EVENT_TAG
     * names the umengEvent column.
     */
    public static final String COLUMN_MODEL_NAME = "modelName";
    public static final String COLUMN_MODEL_VALUE = "modelValue";
    public static final String COLUMN_EVENT_TAG = "umengEvent";
    public static final String COLUMN_UPDATETIME = "updateTime";

    /**
     * Kept fixed so serialized instances stay readable after the class changes.
     */
    private static final long serialVersionUID = 5900279351881210157L;

    /**
     * Filled by the database on insert. There is no getter or setter, so toString is the only
     * place it shows.
     */
    @DatabaseField(generatedId = true)
    private int id; // 主键

    @DatabaseField(columnName = "modelName")
    private String modelName; // 模块名称

    @DatabaseField(columnName = "modelValue")
    private String modelValue; // 模块配置信息

    @DatabaseField(columnName = "umengEvent")
    private String umengEvent; // 事件

    /**
     * Kept as free text; this class enforces no format.
     */
    @DatabaseField(columnName = "updateTime")// 最后更新时间
    private String updateTime;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelValue() {
        return modelValue;
    }

    public void setModelValue(String modelValue) {
        this.modelValue = modelValue;
    }

    public String getUmengEvent() {
        return umengEvent;
    }

    public void setUmengEvent(String umengEvent) {
        this.umengEvent = umengEvent;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "AppBaseConfig [id=" + id + ", modelName=" + modelName + ", modelValue=" + modelValue + ", umengEvent="
                + umengEvent + ", updateTime=" + updateTime + "]";
    }

}
