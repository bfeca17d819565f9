/*
 * Stores one pre-order as a row of the ORMLite table LpPreOrder. Plain values such as order id,
 * type, org code, handle number, ID card number and phone map straight to columns. Five nested
 * objects are kept as JSON text columns and converted with Gson on every getter and setter call:
 * pass renewal data, order info, delivery address, personal address and org city. Nothing is
 * cached, so each getter parses a fresh object, and changes to that object are kept only after it
 * is passed back to the matching setter. The class is Serializable, so whole rows can also travel
 * as plain Java objects.
 */
package com.drarinor.chinapost.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "LpPreOrder")
public class LpPreOrder implements Serializable {

    /**
     * 自增主键
     */
    public static final String COLUMN_ID = "id";

    public static final String COLUMN_SRVID = "srvId";

    /**
     * 订单id
     */
    public static final String COLUMN_ORDER_ID = "orderId";

    /**
     * 订单类型
     */
    public static final String COLUMN_ORDER_TYPE = "orderType";

    /**
     * 订单类型编码
     */
    public static final String COLUMN_ORDER_TYPE_ID = "orderTypeId";

    /**
     * LaissezPasser4Renew，续签数据，序列化后，保存数据库
     */
    public static final String COLUMN_LP_JSON = "lpJson";

    /**
     * RenewTimesOderBean，序列化后，保存数据库
     */
    public static final String COLUMN_ORDER_INFO_JSON = "orderInfoJson";

    /**
     * DeliveryAddress,配送地址，序列化后，保存数据库
     */
    public static final String COLUMN_ADDR_JSON = "addrJson";

    /**
     * 订单是否需要发票
     * false-不需要
     * true-需要
     */
    public static final String COLUMN_NEED_INVOICE = "needInvoice";

    /**
     * 机构代码
     */
    public static final String COLUMN_ORG_CODE = "orgCode";

    /**
     * 配偶姓名
     */
    public static final String COLUMN_SPOUSE_NAME = "spouseName";

    /**
     * 更新时间
     */
    public static final String COLUMN_UPDATE_TIME = "updateTime";

    /**
     * These column names are private, unlike the public COLUMN_ constants above, so code outside
     * this class cannot use them to build queries on handleNo, idCardNo, tel, personAddrJson,
     * orgName or orgCityJson.
     */
    private static final String HANDLE_NO_KEY = "handleNo";
    private static final String ID_CARD_NO_KEY = "idCardNo";
    private static final String TEL_KEY = "tel";
    private static final String PERSON_ADDR_JSON_KEY = "personAddrJson";
    private static final String ORG_NAME_KEY = "orgName";
    private static final String ORG_CITY_JSON_KEY = "orgCityJson";

    /**
     * Fixed so that Java-serialized LpPreOrder objects stay readable after the class is
     * recompiled; changing it makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = 7369370849549056366L;

    /**
     * ORMLite fills this key on insert; a new object holds 0 until it has been created in the
     * table.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int id;

    @DatabaseField(columnName = COLUMN_SRVID)
    private String srvId;

    @DatabaseField(columnName = COLUMN_ORDER_ID)
    private String orderId;

    @DatabaseField(columnName = COLUMN_ORDER_TYPE)
    private String orderType;

    @DatabaseField(columnName = COLUMN_ORDER_TYPE_ID)
    private String orderTypeId;

    /**
     * JSON text of a LaissezPasser4Renew. It is written either as raw text by setLp(String) or by
     * Gson through setLp(LaissezPasser4Renew), and parsed back through getLp.
     */
    @DatabaseField(columnName = COLUMN_LP_JSON)
    private String lpJson;

    @DatabaseField(columnName = COLUMN_ORDER_INFO_JSON)
    private String orderInfoJson;

    @DatabaseField(columnName = COLUMN_ADDR_JSON)
    private String addrJson;

    /**
     * Stored under the column name needInvoice; false, the Java default, when never set.
     */
    @DatabaseField(columnName = COLUMN_NEED_INVOICE)
    private boolean isNeedInvoice;

    @DatabaseField(columnName = COLUMN_ORG_CODE)
    private String orgCode;

    @DatabaseField(columnName = COLUMN_SPOUSE_NAME)
    private String spouseName;

    @DatabaseField(columnName = HANDLE_NO_KEY)
    private String handleNo;

    @DatabaseField(columnName = ID_CARD_NO_KEY)
    private String idCardNo;

    @DatabaseField(columnName = TEL_KEY)
    private String tel;

    @DatabaseField(columnName = PERSON_ADDR_JSON_KEY)
    private String personAddrJson;

    @DatabaseField(columnName = ORG_NAME_KEY)
    private String orgName;

    @DatabaseField(columnName = ORG_CITY_JSON_KEY)
    private String orgCityJson;

    @DatabaseField(columnName = COLUMN_UPDATE_TIME)
    private String updateTime;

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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Returns null when lpJson is null or empty, since TextUtils.isEmpty covers both. Otherwise
     * Gson parses it into a new object, and malformed text makes fromJson throw instead of
     * returning null.
     */
    public LaissezPasser4Renew getLp() {
        LaissezPasser4Renew lp = null;
        if (!TextUtils.isEmpty(lpJson)) {
            Gson gson = new Gson();
            lp = gson.fromJson(lpJson, LaissezPasser4Renew.class);
        }
        return lp;
    }

    /**
     * Stores the text as given without parsing it, so bad JSON only shows up later when getLp
     * reads it.
     */
    public void setLp(String lpJson) {
        this.lpJson = lpJson;
    }

    /**
     * Gson writes a null argument as the text null. getLp then passes that non-empty text to Gson
     * and gets null back, so the round trip still yields no object.
     */
    public void setLp(LaissezPasser4Renew lp) {
        Gson gson = new Gson();
        this.lpJson = gson.toJson(lp);
    }

    /**
     * Unlike the other JSON getters, this one has no isEmpty check and hands orderInfoJson to Gson
     * directly. For a null or empty column Gson returns null, so the result is the same.
     */
    public RenewTimesOderBean getOrderInfo() {
        Gson gson = new Gson();
        return gson.fromJson(orderInfoJson, RenewTimesOderBean.class);
    }

    public void setOrderInfoJson(String orderInfoJson) {
        this.orderInfoJson = orderInfoJson;
    }

    /**
     * Overload that serializes a RenewTimesOderBean with Gson; the String overload above stores
     * text as given.
     */
    public void setOrderInfoJson(RenewTimesOderBean orderInfo) {
        Gson gson = new Gson();
        this.orderInfoJson = gson.toJson(orderInfo);
    }

    /**
     * Same null-or-parse steps as getLp, reading addrJson into a DeliveryAddress.
     */
    public DeliveryAddress getAddr() {
        DeliveryAddress addr = null;
        if (!TextUtils.isEmpty(addrJson)) {
            Gson gson = new Gson();
            addr = gson.fromJson(addrJson, DeliveryAddress.class);
        }
        return addr;
    }

    public void setAddr(String addrJson) {
        this.addrJson = addrJson;
    }

    /**
     * Overwrites the raw text stored by setAddr(String); a null address is written as the JSON
     * text null.
     */
    public void setAddr(DeliveryAddress addr) {
        Gson gson = new Gson();
        this.addrJson = gson.toJson(addr);
    }

    public boolean isNeedInvoice() {
        return isNeedInvoice;
    }

    public void setNeedInvoice(boolean needInvoice) {
        isNeedInvoice = needInvoice;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getSpouseName() {
        return spouseName;
    }

    public void setSpouseName(String spouseName) {
        this.spouseName = spouseName;
    }

    public String getHandleNo() {
        return handleNo;
    }

    public void setHandleNo(String handleNo) {
        this.handleNo = handleNo;
    }

    public String getOrderTypeId() {
        return orderTypeId;
    }

    public void setOrderTypeId(String orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Parses personAddrJson into the same DeliveryAddress type as getAddr, but from its own
     * column, so the delivery address and the personal address are kept apart.
     */
    public DeliveryAddress getPersonAddr() {
        DeliveryAddress personAddr = null;
        if (!TextUtils.isEmpty(personAddrJson)) {
            Gson gson = new Gson();
            personAddr = gson.fromJson(personAddrJson, DeliveryAddress.class);
        }
        return personAddr;
    }

    public void setPersonAddrJson(String personAddrJson) {
        this.personAddrJson = personAddrJson;
    }

    public void setPersonAddr(DeliveryAddress personAddr) {
        Gson gson = new Gson();
        this.personAddrJson = gson.toJson(personAddr);
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * Returns null for an empty orgCityJson, else a new LpHouseHold parsed by Gson.
     */
    public LpHouseHold getOrgCity() {
        LpHouseHold orgCity = null;
        if (!TextUtils.isEmpty(orgCityJson)) {
            Gson gson = new Gson();
            orgCity = gson.fromJson(orgCityJson, LpHouseHold.class);
        }
        return orgCity;
    }

    /**
     * The only way to set orgCityJson, since there is no raw-text setter for it.
     */
    public void setOrgCity(LpHouseHold orgCity) {
        Gson gson = new Gson();
        this.orgCityJson = gson.toJson(orgCity);
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Prints the JSON columns as their raw text rather than parsing them, so a malformed column
     * cannot make toString throw.
     */
    @Override
    public String toString() {
        return "LpPreOrder{" +
                "id=" + id +
                ", srvId='" + srvId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderType='" + orderType + '\'' +
                ", orderTypeId='" + orderTypeId + '\'' +
                ", lpJson='" + lpJson + '\'' +
                ", orderInfoJson='" + orderInfoJson + '\'' +
                ", addrJson='" + addrJson + '\'' +
                ", isNeedInvoice=" + isNeedInvoice +
                ", orgCode='" + orgCode + '\'' +
                ", spouseName='" + spouseName + '\'' +
                ", handleNo='" + handleNo + '\'' +
                ", idCardNo='" + idCardNo + '\'' +
                ", tel='" + tel + '\'' +
                ", personAddrJson='" + personAddrJson + '\'' +
                ", orgName='" + orgName + '\'' +
                ", orgCityJson='" + orgCityJson + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
