/*
 * Persists a score and an owner under a caller-supplied string id in an ORMLite table. Instances
 * can also travel as Java-serialized objects.
 */
package com.talvalio.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "JiashizhengScore")
public class JiashizhengScore implements Serializable {

    public static final String COLUMN_JIASHIZHENG_ID = "jiashizheng_id";
    public static final String COLUMN_JIASHIZHENG_SCORE = "jiashizheng_score";
    public static final String COLUMN_JIASHIZHENG_OWNER = "jiashizheng_owner";

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 5953322991630155194L;

    /**
     * Natural primary key set by the caller, not generated, so each id must be unique per row.
     */
    @DatabaseField(columnName = COLUMN_JIASHIZHENG_ID, id = true)
    private String id;
    @DatabaseField(columnName = COLUMN_JIASHIZHENG_SCORE)
    private String score;
    @DatabaseField(columnName = COLUMN_JIASHIZHENG_OWNER)
    private String owner;

    /**
     * Needed by ORMLite to build rows on query; leaves every field null.
     */
    public JiashizhengScore() {
    }

    /**
     * Turns each null or empty argument into "", so objects built here never hold null fields,
     * unlike those built with the empty constructor or the setters.
     */
    public JiashizhengScore(String id, String score, String owner) {
        if(!TextUtils.isEmpty(id)) {
            this.id = id;
        } else {
            this.id = "";
        }
        if(!TextUtils.isEmpty(score)) {
            this.score = score;
        } else {
            this.score = "";
        }
        if(!TextUtils.isEmpty(owner)) {
            this.owner = owner;
        } else {
            this.owner = "";
        }
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
