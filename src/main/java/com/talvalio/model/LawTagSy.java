/*
 * Reuses every LawTag field and column under a separate LawTagSy table, adding only a toString
 * prefix.
 */
package com.talvalio.model;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * <p/>
 * 法规首页标签
 */
@DatabaseTable(tableName = "LawTagSy")
public class LawTagSy extends LawTag implements Serializable {

    @Override
    public String toString() {
        return "LawTagSy{} " + super.toString();
    }
}
