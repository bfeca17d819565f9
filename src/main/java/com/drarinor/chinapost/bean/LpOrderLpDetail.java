/*
 * Holds the holder's details for one order in the "LpOrderLpDetail" table: name, birthday, pass
 * number and validity, and household place with city and province ids. The orderId column has the
 * same "order_id" name as in LpOrderDetail and ties a row to an order by its string id. The class
 * has only fields, getters and setters.
 */
package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite builds rows into instances using the implicit no-argument constructor.
 */
@DatabaseTable(tableName = "LpOrderLpDetail")
public class LpOrderLpDetail implements Serializable {

    /**
     * Keeps the serialized form stable. LpOrderDetail holds an instance of this class in a
     * non-transient field.
     */
    private static final long serialVersionUID = 6391729483748105050L;

    public static final String COLUMN_ID = "id";

    public static final String COLUMN_SRV_ID = "srvId";

    public static final String COLUMN_LAISSEZPASSER_NO = "laissezPasserNo";

    public static final String COLUMN_NAME = "name";

    public static final String COLUMN_BIRTHDAY = "birthday";

    public static final String COLUMN_LAISSEZPASSER_VLD = "laissezPasserVld";

    /**
     * The constant name and the field name say city, but the column is named "householdId".
     */
    public static final String COLUMN_HOUSEHOLD = "household";
    public static final String COLUMN_CITY_ID = "householdId";
    public static final String COLUMN_HOUSEHOLD_PROVINCE_ID = "provinceId";

    public static final String COLUMN_ORDER_ID = "order_id";

    /**
     * ORMLite assigns this on insert; it is 0 before that.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int id;
    /**
     * Package-private rather than private, so other classes in this package can read or write it
     * directly without the setter.
     */
    @DatabaseField(columnName = COLUMN_ORDER_ID)
    String orderId;

    @DatabaseField(columnName = COLUMN_SRV_ID)
    private String srvId;
    @DatabaseField(columnName = COLUMN_LAISSEZPASSER_NO)
    private String laissezPasserNo;

    @DatabaseField(columnName = COLUMN_NAME)
    private String name;

    @DatabaseField(columnName = COLUMN_BIRTHDAY)
    private String birthday;

    @DatabaseField(columnName = COLUMN_LAISSEZPASSER_VLD)
    private String laissezPasserVld;

    @DatabaseField(columnName = COLUMN_HOUSEHOLD)
    private String household;

    /**
     * Stored in the "householdId" column.
     */
    @DatabaseField(columnName = COLUMN_CITY_ID)
    private String cityId;
    @DatabaseField(columnName = COLUMN_HOUSEHOLD_PROVINCE_ID)
    private String provinceId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSrvId() {
        return srvId;
    }

    public void setSrvId(String srvId) {
        this.srvId = srvId;
    }

    public String getLaissezPasserNo() {
        return laissezPasserNo;
    }

    public void setLaissezPasserNo(String laissezPasserNo) {
        this.laissezPasserNo = laissezPasserNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLaissezPasserVld() {
        return laissezPasserVld;
    }

    public void setLaissezPasserVld(String laissezPasserVld) {
        this.laissezPasserVld = laissezPasserVld;
    }

    public String getHousehold() {
        return household;
    }

    public void setHousehold(String household) {
        this.household = household;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Prints every persisted field, orderId last, for logging.
     */
    @Override
    public String toString() {
        return "LpOrderLpDetail [id=" + id + ", srvId=" + srvId + ", laissezPasserNo=" + laissezPasserNo + ", name="
                + name + ", birthday=" + birthday + ", laissezPasserVld=" + laissezPasserVld + ", household="
                + household + ", cityId=" + cityId + ", provinceId=" + provinceId + ", orderId=" + orderId + "]";
    }

}
