package com.talvalio.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 资讯已读状态
 */
@DatabaseTable(tableName = "NewsState")
public class NewsState {

    @DatabaseField(id = true) private String id;

    @DatabaseField private boolean read;

    @DatabaseField private long insertTime;

    public NewsState() {
    }

    public NewsState(String id) {
        this.id = id;
        this.insertTime = System.currentTimeMillis();
    }

    public String getId() {
        return id;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
