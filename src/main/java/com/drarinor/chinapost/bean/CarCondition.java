/*
 * Maps the ORMLite table CarCondition with one row per province, keyed by provinceID. The
 * province's CarConditionCity list is stored as a JSON string in the car_list column. getCarCity
 * parses that string on every call, and setCarCity serializes a whole list back into it.
 */
package com.drarinor.chinapost.bean;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车辆所在地与所持车辆条件
 */
@DatabaseTable(tableName = "CarCondition")
public class CarCondition implements Serializable {

    public static final String COLUMN_CARLIST = "car_list";
    public static final String COLUMN_PROVINCEID = "province_id";
    public static final String COLUMN_PROVINCENAME = "province_name";
    public static final String COLUMN_PROVINCEPREFIX = "province_prefix";
    public static final String COLUMN_UPDATE_TIME = "update_time";

    private static final long serialVersionUID = -1436898785973108723L;
    /**
     * The primary key is set by the caller, not generated, so each province id can appear in only
     * one row.
     */
    @DatabaseField(columnName = COLUMN_PROVINCEID, id = true)
    private String provinceID;

    @DatabaseField(columnName = COLUMN_PROVINCENAME)
    private String provinceName;

    @DatabaseField(columnName = COLUMN_PROVINCEPREFIX)
    private String provincePrefix;

    @DatabaseField(columnName = COLUMN_UPDATE_TIME)
    private String updateTime;

    /**
     * Holds JSON text, not objects; read and write it only through getCarCity and setCarCity.
     */
    @DatabaseField(columnName = COLUMN_CARLIST)
    private String carCity;

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvincePrefix() {
        return provincePrefix;
    }

    public void setProvincePrefix(String provincePrefix) {
        this.provincePrefix = provincePrefix;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<CarConditionCity> getCarCity() {
        // Each call returns a new list, so editing it leaves the stored JSON unchanged until
        // setCarCity is called.
        List<CarConditionCity> carCityList = new ArrayList<CarConditionCity>();
        List<CarConditionCity> carCity = new Gson().fromJson(this.carCity, new CarConditionCityListType(this).getType());
        // Gson returns null for null JSON, so a row without cities gives an empty list, not null.
        if (null != carCity) {
            carCityList.addAll(carCity);
        }
        return carCityList;
    }

    public void setCarCity(List<CarConditionCity> carCityList) {
        // Gson writes a null list as the text "null", which reads back as an empty list through
        // getCarCity.
        this.carCity = new Gson().toJson(carCityList);
    }

    @Override
    public String toString() {
        return "CarCondition{" +
                "provinceID='" + provinceID + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", provincePrefix='" + provincePrefix + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", carCity='" + carCity + '\'' +
                '}';
    }
}
