/*
 * Maps one row of the ORMLite table JiaShiZhengCar, linking a car's id and plate number to a
 * jiaShiZhengId string. Each accessor reads or writes its field directly with no checks.
 */
package com.talvalio.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "JiaShiZhengCar")
public class JiaShiZhengCar implements Serializable {
    /**
     * Fixed serial version, so copies serialized earlier stay readable while the fields remain
     * compatible; changing it makes those copies fail to deserialize.
     */
    private static final long serialVersionUID = 8851693248359860489L;
    public static final String COLUMN_JIA_SHI_ZHENG_CAR_ID = "jia_shi_zheng_car_id";
    public static final String COLUMN_CAR_ID = "car_id";
    public static final String COLUMN_CAR_NUMBER = "car_number";
    public static final String COLUMN_JIA_SHI_ZHENG_ID = "jia_shi_zheng_id";
    /**
     * The database assigns this id on insert, so a new object holds 0 until ORMLite creates its
     * row and writes the generated key back into the field.
     */
    @DatabaseField(generatedId = true, columnName = COLUMN_JIA_SHI_ZHENG_CAR_ID)
    private int id; // 唯一编号（自动）
    @DatabaseField(columnName = COLUMN_CAR_ID)
    private String carId; // 车辆ID
    @DatabaseField(columnName = COLUMN_CAR_NUMBER)
    private String carNumber; // 车牌号
    @DatabaseField(columnName = COLUMN_JIA_SHI_ZHENG_ID)
    private String jiaShiZhengId;

    public JiaShiZhengCar() {
    }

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

    public String getJiaShiZhengId() {
        return jiaShiZhengId;
    }

    public void setJiaShiZhengId(String jiaShiZhengId) {
        this.jiaShiZhengId = jiaShiZhengId;
    }

    @Override
    public String toString() {
        return "JiaShiZhengCar [id=" + id + ", carId=" + carId + ", carNumber=" + carNumber + ", jiaShiZhengId="
                + jiaShiZhengId + "]";
    }
}
