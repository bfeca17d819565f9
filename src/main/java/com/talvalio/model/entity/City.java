package com.talvalio.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talvalio.model.Province;

/**
 * 城市（查询违章的条件：车架号、发动机号长度）
 */
@DatabaseTable(tableName = "City")
public class City {

    @DatabaseField private String cityID;

    @DatabaseField private String cityName;

    @DatabaseField private String name;

    @DatabaseField private String carNumberPrefix;

    @DatabaseField private String carCodeLen;

    @DatabaseField private String carEngineLen;

    @DatabaseField private String carOwnerLen;

    @DatabaseField private String proxyEnable;

    @DatabaseField(columnName = "province_id") private String provinceId;

    private transient Province province;

    public String getCityName() {
        return cityName;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCarNumberPrefix() {
        return carNumberPrefix;
    }

    public void setCarNumberPrefix(String carNumberPrefix) {
        this.carNumberPrefix = carNumberPrefix;
    }

    public String getCarCodeLen() {
        return carCodeLen;
    }

    public void setCarCodeLen(String carCodeLen) {
        this.carCodeLen = carCodeLen;
    }

    public String getCarEngineLen() {
        return carEngineLen;
    }

    public void setCarEngineLen(String carEngineLen) {
        this.carEngineLen = carEngineLen;
    }

    public void setCarOwnerLen(String carOwnerLen) {
        this.carOwnerLen = carOwnerLen;
    }

    public void setProxyEnable(String proxyEnable) {
        this.proxyEnable = proxyEnable;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvince(Province province) {
        this.province = province;
    }
}
