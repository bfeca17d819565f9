package com.talvalio.widget.draggrid;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 菜单选项
 */
@DatabaseTable(tableName = "ChannelItem")
public class ChannelItem {

    @DatabaseField(columnName = "resource_id", id = true) private int resourceId;

    public int getResourceId() {
        return resourceId;
    }
}
