/*
 * Stores, for each named position, a blocks text in the Blocks table through ORMLite. Positions
 * are named by the PositionName enum, and getColumnPositionNameByEnum turns an enum value into the
 * text kept in the position_name column, for use when looking rows up.
 */
package com.talvalio.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Blocks表中的各个推荐位对应各个数据
 */
@DatabaseTable(tableName = "Blocks") public class Blocks {

    public static final String COLUMN_ID = "id";

    public static final String COLUMN_POSITION_NAME = "position_name";

    public static final String COLUMN_BLOCKS_JSON = "blocks_json";

    @DatabaseField(columnName = COLUMN_ID, generatedId = true) private int id;

    @DatabaseField(columnName = COLUMN_POSITION_NAME) private String positionName;

    @DatabaseField(columnName = COLUMN_BLOCKS_JSON) private String blocksJson;

    public void Blocks() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBlocksJson() {
        return blocksJson;
    }

    public void setBlocksJson(String blocksJson) {
        this.blocksJson = blocksJson;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public static enum PositionName {
        MINE;
    }

    /**
     * Maps each PositionName to its stored lowercase name, for example MINE gives "mine"; an enum
     * value with no case keeps the initial columnName, and a null argument throws a
     * NullPointerException at the switch.
     */
    public static String getColumnPositionNameByEnum(PositionName name) {
        String columnName = "";
        switch (name) {
            case MINE:
                columnName = "mine";
                break;
        }
        return columnName;
    }

    @Override public String toString() {
        return "Blocks{" +
                "id='" + id + '\'' +
                ", positionName='" + positionName + '\'' +
                ", blocksJson='" + blocksJson + '\'' +
                '}';
    }
}
