package com.talvalio.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 车型
 */
@DatabaseTable(tableName = "CarModel")
public class CarModel implements Serializable {

    @DatabaseField(generatedId = true) private int id;

    @DatabaseField private String modelId;

    @DatabaseField private String brand;

    @DatabaseField private String brandCode;

    @DatabaseField private String brandType;

    @DatabaseField private String brandTypeCode;

    @DatabaseField private String model;

    @DatabaseField private String modelCode;

    @DatabaseField private String productID;

    @DatabaseField private String fullModel;

    @DatabaseField private String imgUrl;

    @DatabaseField private String logoUrl;

    @DatabaseField private String timeStampServer;

    @DatabaseField private String timeStampLocal;

    @DatabaseField private String field1;

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public void setBrandTypeCode(String brandTypeCode) {
        this.brandTypeCode = brandTypeCode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getFullModel() {
        return fullModel;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTimeStampServer() {
        return timeStampServer;
    }

    public void setTimeStampServer(String timeStampServer) {
        this.timeStampServer = timeStampServer;
    }

    public String getTimeStampLocal() {
        return timeStampLocal;
    }

    public void setTimeStampLocal(String timeStampLocal) {
        this.timeStampLocal = timeStampLocal;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    /**
     * 完整车型名：车系 + 车型
     */
    public void setFullModel(String brandType, String model) {
        this.fullModel = (brandType + " " + model).trim();
    }

    /**
     * 是否为默认车型（"其他"）
     */
    public boolean isDefaultModel() {
        return "-1".equals(modelId);
    }

}
