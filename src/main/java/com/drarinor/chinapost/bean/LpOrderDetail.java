/*
 * Holds one order's details for the local database: ORMLite maps each @DatabaseField to a column
 * of the "LpOrderDetail" table, and the public COLUMN_ constants expose those column names to
 * other code. Amounts and times are kept as strings, while the two renewal fees and the service
 * fee are longs. The progress status is stored as JSON text and converted with Gson on every get
 * and set. orderLp, orderDeliveryAddr and listLpProgress have no @DatabaseField, so ORMLite does
 * not store them in this row. Code that loads an order must fill them separately; the holder
 * details use their own table, which also has an "order_id" column.
 */
package com.drarinor.chinapost.bean;

import com.drarinor.chinapost.biz.util.pay.PayUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ORMLite creates instances through the no-argument constructor when it reads rows, so the
 * constructor's setup also applies to loaded objects.
 */
@DatabaseTable(tableName = "LpOrderDetail")
public class LpOrderDetail implements Serializable {
    /**
     * Fixed so that serialized copies stay readable while this number is unchanged; changing it
     * makes older serialized objects fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7516779367623308259L;

    /**
     * Public so query code can refer to columns by these constants and the annotations below share
     * the same names.
     */
    public static final String COLUMN_ID = "id";

    public static final String COLUMN_ORDER_ID = "order_id";

    public static final String COLUMN_ORDER_TITLE = "order_title";

    /**
     * Both constants are spelled "TYPR" but map to the "order_type" and "order_typeName" columns.
     */
    public static final String COLUMN_ORDER_TYPR = "order_type";

    public static final String COLUMN_ORDER_TYPR_NAME = "order_typeName";

    public static final String COLUMN_ORDER_AMOUNT = "order_amount";

    public static final String COLUMN_PAY_AMOUNT = "pay_amount";

    public static final String COLUMN_STATUS = "status";

    public static final String COLUMN_STATUS_NAME = "status_name";
    public static final String COLUMN_ORDER_ICON = "order_icon";

    /**
     * Its column is "insert_time", but the field it annotates is createTime.
     */
    public static final String COLUMN_INSER_TIME = "insert_time";
    public static final String COLUMN_PAY_TIME = "pay_time";

    public static final String COLUMN_PAY_TYPE = "pay_type";
    public static final String COLUMN_PAY_NUM = "pay_no";

    /**
     * The private keys below are used only as column names for annotations in this class.
     */
    private static final String HK_RENEW_FEE_KEY = "hk_renew_fee";

    private static final String MO_RENEW_FEE_KEY = "mo_renew_fee";

    private static final String SERVICE_FEE_KEY = "service_fee";

    private static final String IS_HK_RENEW_KEY = "is_hk_renew";

    private static final String IS_MO_RENEW_KEY = "is_mo_renew";

    private static final String HK_RENEW_TIMES_KEY = "hk_renew_times";
    private static final String HK_RENEW_TIMES_NAME_KEY = "hk_renew_times_name";

    private static final String MO_RENEW_TIMES_KEY = "mo_renew_times";

    private static final String MO_RENEW_TIMES_NAME_KEY = "mo_renew_times_name";

    private static final String LP_HANDLE_TIPS_KEY = "lp_handle_tips";
    private static final String URGENT_FEE_KEY = "urgent_fee";

    private static final String TOTAL_SERVICE_AMOUNT_KEY = "total_service_amount";

    private static final String TOTAL_ENDORSE_AMOUNT_KEY = "total_endorse_amount";

    private static final String ACCEPTANCE_NBR_KEY = "acceptance_nbr";
    private static final String TYPE_KEY = "type";
    private static final String TYPE_NAME_KEY = "type_name";
    private static final String INVOICE_NBR_KEY = "invoice_nbr";
    private static final String ORG_NBR_KEY = "org_nbr";
    private static final String ORG_NBR_NO_KEY = "org_nbr_no";
    private static final String ORG_NBR_ADDR_KEY = "org_nbr_addr";
    /**
     * Unlike the keys above, these two column names are public.
     */
    public static final String COLUMN_NEED_INVOICE = "needInvoice";
    public static final String COLUMN_PROGRESS_STATUS = "progressStatus";

    public static final String COLUMN_PERSONAL_INFO_PHONE = "personal_phone";

    public static final String COLUMN_PERSONAL_INFO_ID = "personal_id";

    public static final String COLUMN_PERSONAL_INFO_SPOUSE = "personal_spouse";

    public static final String COLUMN_PERSONAL_INFO_ADDR = "personal_addr";

    /**
     * ORMLite fills this in on insert, so it stays 0 on an object that has not been saved yet.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int id;

    // 订单显示编号
    @DatabaseField(columnName = COLUMN_ORDER_ID)
    private String orderId = "";

    // 订单标题
    @DatabaseField(columnName = COLUMN_ORDER_TITLE)
    private String orderTitle = "";

    // 订单类型
    @DatabaseField(columnName = COLUMN_ORDER_TYPR)
    private String orderType;

    /**
     * String fields initialised to "" read as empty rather than null until set; orderType above
     * has no initializer and starts as null.
     */
    @DatabaseField(columnName = COLUMN_ORDER_TYPR_NAME)
    private String orderTypeName = "";

    // 金额
    @DatabaseField(columnName = COLUMN_ORDER_AMOUNT)
    private String orderAmount = "";

    // 支付金额
    @DatabaseField(columnName = COLUMN_PAY_AMOUNT)
    private String payAmount = "";

    // 状态码
    @DatabaseField(columnName = COLUMN_STATUS)
    private LpOrderStatus.StautsType status = LpOrderStatus.StautsType.ORDER_DEFAULT;

    // 状态名称
    @DatabaseField(columnName = COLUMN_STATUS_NAME)
    private String statusName = "";

    /**
     * Loaded rows overwrite these defaults with the stored column values.
     */
    @DatabaseField(columnName = COLUMN_ORDER_ICON)
    private String orderIcon = "";

    @DatabaseField(columnName = COLUMN_INSER_TIME)
    private String createTime = "";

    @DatabaseField(columnName = COLUMN_PAY_TIME)
    private String payTime = "";

    /**
     * ORMLite stores enums by constant name by default, so renaming a PayType or StautsType
     * constant stops older rows from mapping back.
     */
    @DatabaseField(columnName = COLUMN_PAY_TYPE)
    private PayUtil.PayType payType = PayUtil.PayType.DEFAULT;

    @DatabaseField(columnName = COLUMN_PAY_NUM)
    private String payNum = "";

    /**
     * The three fees are longs that default to 0; every other amount in this class is a String.
     */
    @DatabaseField(columnName = HK_RENEW_FEE_KEY)
    private long hkRenewFee;

    @DatabaseField(columnName = MO_RENEW_FEE_KEY)
    private long moRenewFee;

    @DatabaseField(columnName = SERVICE_FEE_KEY)
    private long serviceFee;

    /**
     * These flags record whether the HK and MO renewals are chosen, and both start false.
     */
    @DatabaseField(columnName = IS_HK_RENEW_KEY)
    private boolean isHkSelected = false;

    @DatabaseField(columnName = IS_MO_RENEW_KEY)
    private boolean isMoSelected = false;

    /**
     * Each times value has a matching display name in a separate column (hkTimesName,
     * moTimesName).
     */
    @DatabaseField(columnName = HK_RENEW_TIMES_KEY)
    private String hkTimes;

    @DatabaseField(columnName = HK_RENEW_TIMES_NAME_KEY)
    private String hkTimesName;

    @DatabaseField(columnName = MO_RENEW_TIMES_KEY)
    private String moTimes;

    @DatabaseField(columnName = MO_RENEW_TIMES_NAME_KEY)
    private String moTimesName;

    // lp的后续处理内容
    @DatabaseField(columnName = LP_HANDLE_TIPS_KEY)
    private String lpHandleTip;

    /**
     * These amount strings have no initializer, so they are null until set or loaded.
     */
    @DatabaseField(columnName = URGENT_FEE_KEY)
    private String urgentFee;

    @DatabaseField(columnName = TOTAL_SERVICE_AMOUNT_KEY)
    private String serviceAmount;

    @DatabaseField(columnName = TOTAL_ENDORSE_AMOUNT_KEY)
    private String endorseAmount;

    @DatabaseField(columnName = ACCEPTANCE_NBR_KEY)
    private String acceptanceNbr;

    /**
     * lpRenewType is stored in the generic "type" column, and its name in "type_name".
     */
    @DatabaseField(columnName = TYPE_KEY)
    private String lpRenewType;

    @DatabaseField(columnName = TYPE_NAME_KEY)
    private String lpRenewTypeName;

    @DatabaseField(columnName = INVOICE_NBR_KEY)
    private String invoiceNbr;

    @DatabaseField(columnName = ORG_NBR_KEY)
    private String orgNbr;

    @DatabaseField(columnName = ORG_NBR_NO_KEY)
    private String orgNbrNo;

    @DatabaseField(columnName = ORG_NBR_ADDR_KEY)
    private String orgNbrAddr;

    /**
     * A primitive boolean, so a row without a stored value still reads as false.
     */
    @DatabaseField(columnName = COLUMN_NEED_INVOICE)
    private boolean needInvoice = false;

    /**
     * The personal info fields default to "" so they never read as null on a new object.
     */
    @DatabaseField(columnName = COLUMN_PERSONAL_INFO_PHONE)
    private String personalInfoPhone = "";

    @DatabaseField(columnName = COLUMN_PERSONAL_INFO_ID)
    private String personalInfoId = "";

    @DatabaseField(columnName = COLUMN_PERSONAL_INFO_SPOUSE)
    private String personalInfoSpouse = "";

    @DatabaseField(columnName = COLUMN_PERSONAL_INFO_ADDR)
    private String personalInfoAddr = "";

    // 以JSON形式保存的进度状态
    @DatabaseField(columnName = COLUMN_PROGRESS_STATUS)
    private String progress = "";

    /**
     * These three fields are not columns. They are created in the constructor and must be filled
     * and saved by separate code.
     */
    private LpOrderLpDetail orderLp;

    private OrderDeliveryAddr orderDeliveryAddr;

    private List<LpProgress> listLpProgress;

    /**
     * Creates the nested objects and an empty list so their getters return non-null values unless
     * a setter later passes null.
     */
    public LpOrderDetail() {
        super();
        orderLp = new LpOrderLpDetail();
        orderDeliveryAddr = new OrderDeliveryAddr();
        listLpProgress = new ArrayList<>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getLpRenewTypeName() {
        return lpRenewTypeName;
    }

    public void setLpRenewTypeName(String lpRenewTypeName) {
        this.lpRenewTypeName = lpRenewTypeName;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * Returns ORDER_DEFAULT (code 0) until a status is set or loaded.
     */
    public LpOrderStatus.StautsType getStatus() {
        return status;
    }

    public void setStatus(LpOrderStatus.StautsType status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getOrderIcon() {
        return orderIcon;
    }

    public void setOrderIcon(String orderIcon) {
        this.orderIcon = orderIcon;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public PayUtil.PayType getPayType() {
        return payType;
    }

    public void setPayType(PayUtil.PayType payType) {
        this.payType = payType;
    }

    public String getPayNum() {
        return payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public long getHkRenewFee() {
        return hkRenewFee;
    }

    public void setHkRenewFee(long hkRenewFee) {
        this.hkRenewFee = hkRenewFee;
    }

    public long getMoRenewFee() {
        return moRenewFee;
    }

    public void setMoRenewFee(long moRenewFee) {
        this.moRenewFee = moRenewFee;
    }

    public long getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(long serviceFee) {
        this.serviceFee = serviceFee;
    }

    public boolean isHkSelected() {
        return isHkSelected;
    }

    public void setHkSelected(boolean isHkSelected) {
        this.isHkSelected = isHkSelected;
    }

    public boolean isMoSelected() {
        return isMoSelected;
    }

    public void setMoSelected(boolean isMoSelected) {
        this.isMoSelected = isMoSelected;
    }

    public String getHkTimes() {
        return hkTimes;
    }

    public void setHkTimes(String hkTimes) {
        this.hkTimes = hkTimes;
    }

    public String getHkTimesName() {
        return hkTimesName;
    }

    public void setHkTimesName(String hkTimesName) {
        this.hkTimesName = hkTimesName;
    }

    public String getMoTimes() {
        return moTimes;
    }

    public void setMoTimes(String moTimes) {
        this.moTimes = moTimes;
    }

    public String getMoTimesName() {
        return moTimesName;
    }

    public void setMoTimesName(String moTimesName) {
        this.moTimesName = moTimesName;
    }

    public String getLpHandleTip() {
        return lpHandleTip;
    }

    public void setLpHandleTip(String lpHandleTip) {
        this.lpHandleTip = lpHandleTip;
    }

    public String getUrgentFee() {
        return urgentFee;
    }

    public void setUrgentFee(String urgentFee) {
        this.urgentFee = urgentFee;
    }

    public String getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(String serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public String getEndorseAmount() {
        return endorseAmount;
    }

    public void setEndorseAmount(String endorseAmount) {
        this.endorseAmount = endorseAmount;
    }

    public String getAcceptanceNbr() {
        return acceptanceNbr;
    }

    public void setAcceptanceNbr(String acceptanceNbr) {
        this.acceptanceNbr = acceptanceNbr;
    }

    public String getLpRenewType() {
        return lpRenewType;
    }

    public void setLpRenewType(String lpRenewType) {
        this.lpRenewType = lpRenewType;
    }

    public String getInvoiceNbr() {
        return invoiceNbr;
    }

    public void setInvoiceNbr(String invoiceNbr) {
        this.invoiceNbr = invoiceNbr;
    }

    public String getOrgNbr() {
        return orgNbr;
    }

    public void setOrgNbr(String orgNbr) {
        this.orgNbr = orgNbr;
    }

    public String getOrgNbrNo() {
        return orgNbrNo;
    }

    public void setOrgNbrNo(String orgNbrNo) {
        this.orgNbrNo = orgNbrNo;
    }

    public String getOrgNbrAddr() {
        return orgNbrAddr;
    }

    public void setOrgNbrAddr(String orgNbrAddr) {
        this.orgNbrAddr = orgNbrAddr;
    }

    /**
     * Returns the held instance itself, so changes made through it change this order.
     */
    public LpOrderLpDetail getOrderLp() {
        return orderLp;
    }

    /**
     * Replaces the instance; it is not stored with this row, so saving it is up to the caller.
     */
    public void setOrderLp(LpOrderLpDetail orderLp) {
        this.orderLp = orderLp;
    }

    public OrderDeliveryAddr getOrderDeliveryAddr() {
        return orderDeliveryAddr;
    }

    public void setOrderDeliveryAddr(OrderDeliveryAddr orderDeliveryAddr) {
        this.orderDeliveryAddr = orderDeliveryAddr;
    }

    public boolean isNeedInvoice() {
        return needInvoice;
    }

    public void setNeedInvoice(boolean needInvoice) {
        this.needInvoice = needInvoice;
    }

    /**
     * Returns the live list; adding to it changes this order's list directly.
     */
    public List<LpProgress> getListLpProgress() {
        return listLpProgress;
    }

    /**
     * Keeps the given reference, so later changes to the caller's list show up here.
     */
    public void setListLpProgress(List<LpProgress> listLpProgress) {
        this.listLpProgress = listLpProgress;
    }

    /**
     * Parses the stored JSON again on each call and returns a new object. Changes to that object
     * are lost unless it is passed back to setProgress before the row is saved.
     */
    public ProgressStatus getProgress() {
        return new com.google.gson.Gson().fromJson(progress, ProgressStatus.class);
    }

    /**
     * Serializes the whole object at call time; later changes to the same object are not captured.
     * Passing null stores the JSON text null, which getProgress reads back as null.
     */
    public void setProgress(ProgressStatus progress) {
        this.progress = new com.google.gson.Gson().toJson(progress);
    }

    public String getPersonalInfoPhone() {
        return personalInfoPhone;
    }

    public void setPersonalInfoPhone(String personalInfoPhone) {
        this.personalInfoPhone = personalInfoPhone;
    }

    public String getPersonalInfoId() {
        return personalInfoId;
    }

    public void setPersonalInfoId(String personalInfoId) {
        this.personalInfoId = personalInfoId;
    }

    public String getPersonalInfoSpouse() {
        return personalInfoSpouse;
    }

    public void setPersonalInfoSpouse(String personalInfoSpouse) {
        this.personalInfoSpouse = personalInfoSpouse;
    }

    public String getPersonalInfoAddr() {
        return personalInfoAddr;
    }

    public void setPersonalInfoAddr(String personalInfoAddr) {
        this.personalInfoAddr = personalInfoAddr;
    }

    /**
     * Meant for logs. status prints its Chinese label, not its number, because StautsType
     * overrides toString; nested objects print through their own toString.
     */
    @Override
    public String toString() {
        return "LpOrderDetail [id=" + id + ", orderId=" + orderId + ", orderTitle=" + orderTitle + ", orderType="
                + orderType + ", orderTypeName=" + orderTypeName + ", orderAmount=" + orderAmount + ", payAmount="
                + payAmount + ", status=" + status + ", statusName=" + statusName + ", orderIcon=" + orderIcon
                + ", createTime=" + createTime + ", payTime=" + payTime + ", payType=" + payType + ", payNum=" + payNum
                + ", hkRenewFee=" + hkRenewFee + ", moRenewFee=" + moRenewFee + ", serviceFee=" + serviceFee
                + ", isHkSelected=" + isHkSelected + ", isMoSelected=" + isMoSelected + ", hkTimes=" + hkTimes
                + ", hkTimesName=" + hkTimesName + ", moTimes=" + moTimes + ", moTimesName=" + moTimesName
                + ", lpHandleTip=" + lpHandleTip + ", urgentFee=" + urgentFee + ", serviceAmount=" + serviceAmount
                + ", endorseAmount=" + endorseAmount + ", acceptanceNbr=" + acceptanceNbr + ", lpRenewType="
                + lpRenewType + ", lpRenewTypeName=" + lpRenewTypeName + ", invoiceNbr=" + invoiceNbr + ", orgNbr="
                + orgNbr + ", progress=" + progress + ", orderLp=" + orderLp + ", orderDeliveryAddr="
                + orderDeliveryAddr + ", listLpProgress=" + listLpProgress + "]";
    }

}
