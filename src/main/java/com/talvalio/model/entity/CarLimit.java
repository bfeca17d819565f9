/*
 * Holds one limit query result for a city, plate and query date in the CarLimit table through
 * ORMLite. The comment column keeps a Gson JSON list of string maps: setLimitComment turns
 * CarLimitComment objects into maps through getMapInfo and serializes them, and getLimitComment
 * parses the text back into plain maps. A transient Gson instance does this work and is rebuilt
 * after Java deserialization.
 */
package com.talvalio.model.entity;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talvalio.model.CarLimitComment;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "CarLimit")
public class CarLimit implements Serializable {

    private static final long serialVersionUID = 7482114552355301783L;

    public static final String COLUMN_LIMIT_CITY = "limit_city";//城市名称

    public static final String COLUMN_CARNUMBER = "car_number";//车牌

    public static final String COLUMN_QUERY_DATE = "query_date";//查询日期

    public static final String COLUMN_LIMIT_RESULLT = "limit_result";//结果

    public static final String COLUMN_LIMIT_COMMENT = "limit_comment";//描述

    /**
     * With no columnName given, the generated key column is named id after the field.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = COLUMN_LIMIT_CITY)
    private String limitCity;

    @DatabaseField(columnName = COLUMN_QUERY_DATE)
    private String queryDate;

    @DatabaseField(columnName = COLUMN_CARNUMBER)
    private String carNumber;

    @DatabaseField(columnName = COLUMN_LIMIT_RESULLT)
    private String limitResult;

    @DatabaseField(columnName = COLUMN_LIMIT_COMMENT)
    private String limitComment;

    /**
     * transient keeps Gson out of Java serialization; the constructor and readObject create it,
     * and the comment getter and setter throw a NullPointerException if it is missing.
     */
    private transient Gson gson;

    public CarLimit() {
        gson = new Gson();
    }

    /**
     * defaultReadObject must run first to restore the saved fields; gson is then recreated because
     * deserialization does not run this class's constructor.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        gson = new Gson();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLimitCity() {
        return limitCity;
    }

    public void setLimitCity(String limitCity) {
        this.limitCity = limitCity;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getLimitResult() {
        return limitResult;
    }

    public void setLimitResult(String limitResult) {
        this.limitResult = limitResult;
    }

    public List<Map<String, String>> getLimitComment() {
        ArrayList<Map<String, String>> objList = new ArrayList<Map<String, String>>();
        // Parses against the raw ArrayList class, so Gson builds its own map objects for each
        // element rather than CarLimitComment objects; null text gives null, which is replaced
        // with an empty list.
        List parsedList = gson.fromJson(limitComment, objList.getClass());
        if (parsedList == null) {
            parsedList = new ArrayList<Map<String, String>>();
        }
        return parsedList;
    }

    /**
     * A null argument is treated as an empty list, so the column then holds "[]" rather than null.
     */
    public void setLimitComment(List<CarLimitComment> limitComment) {
        if (limitComment == null) {
            limitComment = new ArrayList<CarLimitComment>();
        }
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (CarLimitComment carLimitComment : limitComment) {
            list.add(carLimitComment.getMapInfo());
        }
        this.limitComment = gson.toJson(list);
    }

}
