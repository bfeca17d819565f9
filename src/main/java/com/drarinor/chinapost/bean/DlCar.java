/*
 * Maps the ORMLite table DlCar. Each row links one dlId to one car, by carId and carNumber, with a
 * database-generated integer key.
 */
package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 记录行驶证与车卡关系的表
 */
@DatabaseTable(tableName = "DlCar")
public class DlCar implements Serializable {

    public static final String COLUMN_DL_CAR_ID = "dlCarId";
    public static final String COLUMN_DL_ID = "dlId";
    public static final String COLUMN_CAR_ID = "carId";
    public static final String COLUMN_CAR_NUMBER = "carNumber";

    /**
     * The field is named id but its column is dlCarId, so queries must use COLUMN_DL_CAR_ID. The
     * value is generated on insert.
     */
    @DatabaseField(columnName = COLUMN_DL_CAR_ID, generatedId = true)
    private int id;

    /**
     * The ids are kept as strings. Nothing here stops the same dlId and carId pair from being
     * stored twice.
     */
    @DatabaseField(columnName = COLUMN_CAR_ID)
    private String carId;

    @DatabaseField(columnName = COLUMN_CAR_NUMBER)
    private String carNumber;

    @DatabaseField(columnName = COLUMN_DL_ID)
    private String dlId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getDlId() {
        return dlId;
    }

    public void setDlId(String dlId) {
        this.dlId = dlId;
    }

    @Override
    public String toString() {
        return "DlCar{" +
                "id=" + id +
                ", carId='" + carId + '\'' +
                ", carNumber='" + carNumber + '\'' +
                ", dlId='" + dlId + '\'' +
                '}';
    }
}
