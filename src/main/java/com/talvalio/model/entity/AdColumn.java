/*
 * Holds one ad slot row of the AdColumn table through ORMLite, plus an activities list of
 * AdColumnHd items that carries no column annotation and so is not saved with the row. The stored
 * type text is turned into a ColumnType whose size gives the slot's module size.
 */
package com.talvalio.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 表中的一条记录，这是表对应的实体类<br>
 * 使用ORMLite作为改表的访问实现类
 */
@DatabaseTable(tableName = "AdColumn")
public class AdColumn {

    public static final String COLUMN_ID = "column_id";

    public static final String ID = "id";

    public static final String COLUMN_TYPE = "TYPE";

    @DatabaseField(columnName = AdColumn.COLUMN_ID)
    private String columnId;

    @DatabaseField(columnName = COLUMN_TYPE)
    private String type;

    @DatabaseField(columnName = ID, generatedId = true)
    private int id;

    /**
     * 表对象的数据实体集
     */
    private List<AdColumnHd> activities = new ArrayList<>();

    /**
     * ORMLite needs this no-argument constructor to build instances when it reads rows.
     */
    public AdColumn() {
    }


    public String getType() {
        return type;
    }

    /**
     * 获取广告位的模块大小
     */
    public ColumnType getTypeEnum() {
        // Matches the type text case-sensitively: "hd3a" and "hd3b" both lead to a size of 3,
        // while null, "HD1" or any unknown text falls through to DEFAULT with size 0.
        ColumnType ct = ColumnType.DEFAULT;

        if ("hd1".equals(type)) {
            ct = ColumnType.HD1;
        } else if ("hd2".equals(type)) {
            ct = ColumnType.HD2;
        } else if ("hd3a".equals(type)) {
            ct = ColumnType.HD3A;
        } else if ("hd3b".equals(type)) {
            ct = ColumnType.HD3B;
        } else if ("hd4".equals(type)) {
            ct = ColumnType.HD4;
        } else {
            ct = ColumnType.DEFAULT;
        }
        return ct;
    }

    /**
     * size is the value callers read for the module size; HD3A and HD3B share 3, so size alone
     * cannot tell those two apart.
     */
    public static enum ColumnType {
        HD1(1), HD2(2), HD3A(3), HD3B(3), HD4(4), DEFAULT(0);

        public final int size;

        ColumnType(int size) {
            this.size = size;
        }

    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it change this object's list;
     * after setActivities(null) this returns null.
     */
    public List<AdColumnHd> getActivities() {
        return activities;
    }

    public void setActivities(List<AdColumnHd> activities) {
        this.activities = activities;
    }

    @Override
    public String toString() {
        return "AdColumn{" +
                "type='" + type + '\'' +
                ", columnId='" + columnId + '\'' +
                ", id='" + id + '\'' +
                ", activities=" + activities +
                '}';
    }
}
