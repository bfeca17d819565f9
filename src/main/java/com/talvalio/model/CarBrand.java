/*
 * OrmLite entity for the CarBrand table. Each row describes one vehicle brand: its server id,
 * short and full names, code, sort letter, logo URL, hot flag, and a server and a local timestamp.
 * The database generates id on insert, and the COLUMN_ constants supply the column names used by
 * the annotations and available for queries. BRAND_ID_OTHER reserves a brandId for the locally
 * defined catch-all brand.
 */
package com.talvalio.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 车辆品牌列表的实体
 */
@DatabaseTable(tableName = "CarBrand")
public class CarBrand implements Serializable {
    
    /**
     * Fixed serialVersionUID, so Java serialization uses this value instead of computing one.
     */
    private static final long serialVersionUID = -6959077659755754331L;

    /**
     * 自增长ID
     */
    @DatabaseField(generatedId = true)
    private int id;
    
    /**
     * 品牌id
     */
	@DatabaseField(columnName = CarBrand.COLUMN_BRAND_ID)
	private String brandId;
	
	/**
	 * 品牌简写名称
	 */
	@DatabaseField(columnName = CarBrand.COLUMN_BRAND)
	private String brand;
	
	/**
	 * 品牌编码
	 */
	@DatabaseField(columnName = CarBrand.COLUMN_BRAND_CODE)
	private String brandCode;
	
	
	/**
	 * 品牌首字母
	 */
	@DatabaseField(columnName = CarBrand.COLUMN_SORTLETTER)
	private String sortLetter;
	
	/**
	 * 品牌全称
	 */
	@DatabaseField(columnName = CarBrand.COLUMN_FULL_BRAND)
	private String fullBrand;
	
	/**
	 * 品牌logo
	 */
	@DatabaseField(columnName = CarBrand.COLUMN_LOGO_URL)
	private String logoUrl;
	
	/**
	 * 是否热门品牌
	 */
	@DatabaseField(columnName = CarBrand.COLUMN_IS_HOT)
	private boolean isHot;
	
	/**
	 * 服务器端更新品牌列表的时间戳
	 */
	@DatabaseField(columnName = CarBrand.COLUMN_TIMESTAMP_SERVER)
    private String timeStamp;
	
	/**
	 * 本地更新品牌列表的时间戳
	 */
	@DatabaseField(columnName = CarBrand.COLUMN_TIMESTAMP_LOCAL)
    private String timeStampLocal;
	
	/**
	 * brandId is a String, so test for this brand with BRAND_ID_OTHER.equals(...) rather than a
	 * numeric comparison.
	 */
	public static final String BRAND_ID_OTHER = "-1";//其他品牌本地约定id为-1
    
	/**
	 * Changing one of these values changes the column its field maps to in the table.
	 */
	public static final String COLUMN_BRAND = "brand";
	public static final String COLUMN_BRAND_ID = "brandId";
	public static final String COLUMN_BRAND_CODE = "brandCode";
	public static final String COLUMN_SORTLETTER = "sortLetter";
	public static final String COLUMN_FULL_BRAND = "fullBrand";
	public static final String COLUMN_LOGO_URL = "logoUrl";
	public static final String COLUMN_IS_HOT = "isHot";
    /**
     * The server timestamp keeps the field and column name timeStamp, while its accessors are
     * getTimeStampServer and setTimeStampServer; queries must use this column name.
     */
    public static final String COLUMN_TIMESTAMP_SERVER = "timeStamp";
    public static final String COLUMN_TIMESTAMP_LOCAL = "timeStampLocal";
    
    /**
     * The id field sets no columnName, so OrmLite names its column after the field, "id", which is
     * the value this constant holds.
     */
    public static final String COLUMN_ID = "id";
    

    public int getId() {
        return id;
    }

    /**
     * Overwrites the generated key; OrmLite locates the row by this id on update and delete.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getFullBrand() {
        return fullBrand;
    }

    public void setFullBrand(String fullBrand) {
        this.fullBrand = fullBrand;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public boolean isHot() {
        return isHot;
    }

    /**
     * The boolean field isHot is exposed as isHot() and setHot(), while its column is named
     * "isHot".
     */
    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getTimeStampServer() {
        return timeStamp;
    }

    public void setTimeStampServer(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    

    public String getTimeStampLocal() {
        return timeStampLocal;
    }

    public void setTimeStampLocal(String timeStampLocal) {
        this.timeStampLocal = timeStampLocal;
    }

    @Override
    public String toString() {
        // Labels the timeStamp field as timeStampServer, matching its accessor names.
        return "CarBrand [id=" + id + ", brandId=" + brandId + ", brand=" + brand + ", brandCode="
                + brandCode + ", sortLetter=" + sortLetter + ", fullBrand=" + fullBrand + ", logoUrl="
                + logoUrl + ", isHot=" + isHot + ", timeStampServer=" + timeStamp + ", timeStampLocal="
                + timeStampLocal + "]";
    }

    
	
}
