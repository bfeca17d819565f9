/*
 * Describes an order for display and partly stores it through ORMLite in the OrderDetailBase
 * table. Only fields carrying @DatabaseField are columns. Total service amount, progress status,
 * update and close times and the three lists (progress details, step descriptions, other details)
 * live only in memory. After a reload from the table they come back as their initial values: 0,
 * empty text or null. OrderDetailIdCard extends it with ID card data, and the two nested classes
 * are plain public-field holders for the step and detail lists.
 */
package com.drarinor.chinapost.bean;

import com.drarinor.chinapost.biz.util.pay.PayUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "OrderDetailBase")
public class OrderDetailBase implements Serializable {
    //自增主键
    public static final String COLUMN_ID = "id";
    //单据ID
    public static final String COLUMN_ORDER_ID = "order_id";
    //单据总价
    public static final String COLUMN_ORDER_AMOUNT = "order_amount";
    //单据说明
    public static final String COLUMN_ORDER_TITLE = "order_title";
    //单据类型
    public static final String COLUMN_ORDER_TYPR = "order_type";
    //单据类型说明
    public static final String COLUMN_ORDER_TYPR_NAME = "order_typeName";
    //单据状态
    public static final String COLUMN_STATUS = "status";
    //状态描述
    public static final String COLUMN_STATUS_NAME = "status_name";
    //订单创建时间
    public static final String COLUMN_INSER_TIME = "insert_time";
    //支付方式
    public static final String COLUMN_PAY_TYPE = "pay_type";
    //支付流水号
    public static final String COLUMN_PAY_NUM = "pay_no";
    //支付时间
    public static final String COLUMN_PAY_TIME = "pay_time";
    //订单标题图标
    public static final String COLUMN_ORDER_ICON = "order_icon";

    /**
     * Column name is the literal "id", the same text as COLUMN_ID; ORMLite assigns the value on
     * insert, so a new object holds 0 until created.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    //单据ID
    @DatabaseField(columnName = COLUMN_ORDER_ID)
    private String orderId = "";

    //单据说明
    @DatabaseField(columnName = COLUMN_ORDER_TITLE)
    private String orderTitle = "";

    //单据类型
    @DatabaseField(columnName = COLUMN_ORDER_TYPR)
    private String orderType;

    //单据类型描述
    @DatabaseField(columnName = COLUMN_ORDER_TYPR_NAME)
    private String orderTypeName = "";

    //单据金额
    @DatabaseField(columnName = COLUMN_ORDER_AMOUNT)
    private float orderAmount = 0;

    //服务金额总价
    private float totalServiceAmount = 0;

    //支付方式
    @DatabaseField(columnName = COLUMN_PAY_TYPE)
    private PayUtil.PayType payType = PayUtil.PayType.DEFAULT;

    //付款流水号
    @DatabaseField(columnName = "pay_no")
    private String payNum = "";

    //支付时间
    @DatabaseField(columnName = "pay_time")
    private String payTime = "";

    //单据状态
    @DatabaseField(columnName = COLUMN_STATUS)
    private OrderStatus status = OrderStatus.ORDER_DEFAULT;

    //状态描述
    @DatabaseField(columnName = COLUMN_STATUS_NAME)
    private String statusName = "";

    //进度状态
    private ProgressStatus pgStatus;

    //创建时间
    @DatabaseField(columnName = COLUMN_INSER_TIME)
    private String createTime = "";

    //修改时间
    private String updateTime = "";

    //关闭时间
    private String closeTime = "";

    //订单页面显示图标
    @DatabaseField(columnName = COLUMN_ORDER_ICON)
    private String orderIcon = "";

    //订单进度
    private List<OrderProgressDetail> progressDetails;

    //进度分步描述
    private List<ProcessDesc> processDescs;

    //订单其他详情
    private List<OtherDetail> otherDetails;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns "" rather than null on a new object. The title, type name, pay number, pay time,
     * status name, create, update, close time and icon getters behave the same way.
     */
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

    /**
     * orderType has no initializer, so unlike the other string fields it is null until set.
     */
    public String getOrderType() {
        return orderType;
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

    /**
     * Amount is a float column, but setOrderAmount below takes an int, so values written through
     * it are whole numbers; for example 25 is stored as 25.0.
     */
    public float getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    /**
     * totalServiceAmount is not a column, so after loading from the table it is 0 whatever was set
     * before saving.
     */
    public float getTotalServiceAmount() {
        return totalServiceAmount;
    }

    public void setTotalServiceAmount(int totalServiceAmount) {
        this.totalServiceAmount = totalServiceAmount;
    }

    /**
     * Defaults to PayUtil.PayType.DEFAULT. ORMLite stores enum fields by constant name unless told
     * otherwise, so renaming a PayType constant breaks reading rows written before the rename.
     */
    public PayUtil.PayType getPayType() {
        return payType;
    }

    public void setPayType(PayUtil.PayType payType) {
        this.payType = payType;
    }

    /**
     * Starts as OrderStatus.ORDER_DEFAULT and is stored by name like payType. setStatus does not
     * touch statusName, which is a separate column the caller keeps in step.
     */
    public OrderStatus getStatus() {
        return status;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * pgStatus is not persisted and is null until set.
     */
    public ProgressStatus getPgStatus() {
        return pgStatus;
    }

    public void setPgStatus(ProgressStatus pgStatus) {
        this.pgStatus = pgStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * updateTime and closeTime, unlike createTime, are not columns, so only createTime survives a
     * save and reload.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getPayNum() {
        return payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getOrderIcon() {
        return orderIcon;
    }

    public void setOrderIcon(String orderIcon) {
        this.orderIcon = orderIcon;
    }

    /**
     * Returns the list reference that was set, not a copy, and null until set; none of the three
     * lists is stored in the table.
     */
    public List<OrderProgressDetail> getProgressDetails() {
        return progressDetails;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show up here.
     */
    public void setProgressDetails(List<OrderProgressDetail> progressDetails) {
        this.progressDetails = progressDetails;
    }

    public List<ProcessDesc> getProcessDescs() {
        return processDescs;
    }

    public void setProcessDescs(List<ProcessDesc> processDescs) {
        this.processDescs = processDescs;
    }

    public List<OtherDetail> getOtherDetails() {
        return otherDetails;
    }

    public void setOtherDetails(List<OtherDetail> otherDetails) {
        this.otherDetails = otherDetails;
    }

    /**
     * Lists print through their own toString; a null list prints as the text null.
     */
    @Override
    public String toString() {
        return "OrderDetailBase{" +
                "id=" + id +
                ", orderId='" + orderId + '\'' +
                ", orderTitle='" + orderTitle + '\'' +
                ", orderType='" + orderType + '\'' +
                ", orderTypeName='" + orderTypeName + '\'' +
                ", orderAmount=" + orderAmount +
                ", totalServiceAmount=" + totalServiceAmount +
                ", payType=" + payType +
                ", status=" + status +
                ", statusName='" + statusName + '\'' +
                ", pgStatus=" + pgStatus +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", payNum='" + payNum + '\'' +
                ", payTime='" + payTime + '\'' +
                ", orderIcon='" + orderIcon + '\'' +
                ", progressDetails='" + progressDetails + '\'' +
                ", processDescs='" + processDescs + '\'' +
                ", otherDetails='" + otherDetails + '\'' +
                '}';
    }

    /**
     * 订单步骤描述
     */
    public static class ProcessDesc implements Serializable {
        //第几步
        public int index;
        //第几步的描述
        public String text;
    }

    /**
     * 订单其他详情
     */
    public static class OtherDetail implements Serializable {
        //详情说明
        public String label;
        //详情具体信息
        public String value;
    }
}
