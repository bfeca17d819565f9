/*
 * Serializable bean for one city entry in the JSON list that CarCondition stores. Gson matches
 * JSON keys to field names by default, so the capitalized names such as CityID and CarCodeLen are
 * the keys in the stored JSON. Renaming a field changes that JSON and breaks reading data already
 * saved. Lengths and codes are all kept as strings; callers parse them.
 */
package com.drarinor.chinapost.bean;

import java.io.Serializable;

/**
 * 车辆条件限制城市信息
 * <p/>
 * JsonArray中的多个对象
 */
public class CarConditionCity implements Serializable {

    /**
     * Stays 0 unless setId is called, because the field constructor does not set it.
     */
    private int id;

    private String CityID; // 30101",

    private String CityName;//"北京",

    private String Name;//"东城一分局",

    private String CarNumberPrefix;//"元急洲工夏墨目",

    private String CarCodeLen;//"6",

    private String CarEngineLen;//"4",

    private String CarOwnerLen;//"0",

    private String ProxyEnable;// "0", 业务办理类型 0本人 1获无授权本人办理。2代办

    private String checkperion;//"03M"车检周期 "06M";"12M";"24M";"36M"

    private String shortname;//"北京"

    /**
     * Leaves id, checkperion and shortname unset, so they stay at 0 or null.
     */
    public CarConditionCity(String cityID, String cityName, String name, String carNumberPrefix,
                            String carCodeLen, String carEngineLen, String carOwnerLen, String proxyEnable) {

        this.CityID = cityID;
        this.CityName = cityName;
        this.Name = name;
        this.CarNumberPrefix = carNumberPrefix;
        this.CarCodeLen = carCodeLen;
        this.CarEngineLen = carEngineLen;
        this.CarOwnerLen = carOwnerLen;
        this.ProxyEnable = proxyEnable;
    }

    /**
     * Lets Gson and other reflection-based tools create an empty instance and then fill its
     * fields.
     */
    public CarConditionCity() {
        super();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String cityID) {
        // The fields start with a capital letter and the parameters do not, so plain assignment
        // without this reaches the field.
        CityID = cityID;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCarNumberPrefix() {
        return CarNumberPrefix;
    }

    public void setCarNumberPrefix(String carNumberPrefix) {
        CarNumberPrefix = carNumberPrefix;
    }

    public String getCarCodeLen() {
        return CarCodeLen;
    }

    public void setCarCodeLen(String carCodeLen) {
        CarCodeLen = carCodeLen;
    }

    public String getCarEngineLen() {
        return CarEngineLen;
    }

    public void setCarEngineLen(String carEngineLen) {
        CarEngineLen = carEngineLen;
    }

    public String getCarOwnerLen() {
        return CarOwnerLen;
    }

    public void setCarOwnerLen(String carOwnerLen) {
        CarOwnerLen = carOwnerLen;
    }

    public String getProxyEnable() {
        return ProxyEnable;
    }

    public void setProxyEnable(String proxyEnable) {
        ProxyEnable = proxyEnable;
    }

    public String getCheckperion() {
        return this.checkperion;
    }

    public void setCheckperion(String checkperion) {
        this.checkperion = checkperion;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    /**
     * Prints every field, including the ones the field constructor leaves null.
     */
    @Override
    public String toString() {
        return "CarConditionCity{" +
                "id=" + id +
                ", CityID='" + CityID + '\'' +
                ", CityName='" + CityName + '\'' +
                ", Name='" + Name + '\'' +
                ", CarNumberPrefix='" + CarNumberPrefix + '\'' +
                ", CarCodeLen='" + CarCodeLen + '\'' +
                ", CarEngineLen='" + CarEngineLen + '\'' +
                ", CarOwnerLen='" + CarOwnerLen + '\'' +
                ", ProxyEnable='" + ProxyEnable + '\'' +
                ", checkperion='" + checkperion + '\'' +
                ", shortname='" + shortname + '\'' +
                '}';
    }
}
