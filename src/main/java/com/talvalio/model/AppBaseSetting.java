/*
 * OrmLite entity for the AppBaseSetting table, where each row stores one named app setting with
 * its value and an associated event key. The database generates id on insert. The COLUMN_
 * constants feed the @DatabaseField annotations, so each column name is defined in one place and
 * can be reused in queries.
 */
package com.talvalio.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * APP基础设置表
 */

@DatabaseTable(tableName = "AppBaseSetting")
public class AppBaseSetting implements Serializable {
    /**
     * Fixed serialVersionUID, so Java serialization uses this value instead of computing one from
     * the class shape.
     */
    private static final long serialVersionUID = 5900279351881210157L;

    /**
     * 自增长ID
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * 配置类型
     */
    @DatabaseField(columnName = AppBaseSetting.COLUMN_MODEL_NAME)
    private String modelName;

    /**
     * 配置值
     */
    @DatabaseField(columnName = AppBaseSetting.COLUMN_MODEL_VALUE)
    private String modelValue;

    /**
     * 友盟事件Key
     */
    @DatabaseField(columnName = AppBaseSetting.COLUMN_EVENT_TAG)
    private String umengEvent;

    /**
     * Changing one of these values changes the column its field maps to in the table.
     */
    public static final String COLUMN_MODEL_NAME = "modelName";
    public static final String COLUMN_MODEL_VALUE = "modelValue";
    public static final String COLUMN_EVENT_TAG = "umengEvent";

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

    @Override
    public String toString() {
        // id has no getter, so toString is the only place it is exposed.
        return "AppBaseSetting [id=" + id + ", modelName=" + modelName + ", modelValue=" + modelValue
                + ", umengEvent=" + umengEvent + "]";
    }

}
