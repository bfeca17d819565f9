package com.talvalio.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 法规已读状态
 */
@DatabaseTable(tableName = "LawState")
public class LawState {

    @DatabaseField(id = true) private String id;

    @DatabaseField private boolean read;

    @DatabaseField private long insertTime;

    public LawState() {
    }

    public LawState(String id) {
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
