/*
 * Represents one order, both as a row of the ORMLite table Order and as an in-memory object that
 * also carries an OrderCar, a list of OrderViolation and an OrderJiaShiZheng. Persisted fields
 * hold amounts, status codes and times as strings, along with two enums for payment type and
 * urgency. Two JSON text columns are parsed on demand, one with Gson and one with org.json. The
 * three nested objects have no column mapping, so ORMLite neither saves nor restores them, and
 * loaded rows get their empty defaults. Status and type checks compare fixed code strings, and
 * parse failures are logged and turned into null or a partial list rather than thrown.
 */
package com.talvalio.model.entity;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talvalio.http.network.OrderNetManager;
import com.talvalio.model.OrderConfirmViolationTemp;
import com.talvalio.pay.PayManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "Order")
public class Order implements Serializable {
    /**
     * Fixed serial version; changing it makes orders serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -7516779367623308259L;

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ORDER_ID = "order_id";
    public static final String COLUMN_ORDER_TITLE = "order_title";
    public static final String COLUMN_ORDER_TYPR = "order_type";
    public static final String COLUMN_ORDER_TYPR_NAME = "order_typeName";
    public static final String COLUMN_DISCOUNT_AMOUNT = "discount_amount";
    public static final String COLUMN_PAY_AMOUNT = "pay_amount";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_STATUS_NAME = "status_name";
    public static final String COLUMN_ORDER_ICON = "order_icon";
    public static final String COLUMN_INSER_TIME = "insert_time";
    public static final String COLUMN_PAY_TIME = "pay_time";
    public static final String COLUMN_UPDATE_TIME = "update_time";
    public static final String COLUMN_ORDER_MSG = "order_msg";
    public static final String COLUMN_TOTAL_POUNDAGE = "total_poundage"; // 总代理费
    public static final String COLUMN_ORDER_AMOUNT = "order_amount";
    public static final String COLUMN_H5_ORDER_URL = "h5_order_url";
    public static final String COLUMN_PAY_TYPE = "pay_type";
    public static final String COLUMN_PAY_NO = "pay_no";
    public static final String COLUMN_URGENT_FLAG = "urgent_flag";
    public static final String COLUMN_URGENT_FEE = "urgent_fee";
    public static final String COLUMN_ORDER_CONFIRM_VIOLATION_TEMP_LIST_JSON = "order_confirm_violation_temp_list_json";
    public static final String COLUMN_ORDER_FEE_LIST_JSON = "order_fee_list_json";


    /**
     * Local key that the database generates on insert. It is separate from orderId, which is a
     * plain column with no uniqueness set here.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int id;
    /**
     * String fields default to "" instead of null. Getters on a new order therefore return empty
     * text, and code checks such as isOrderFinished simply return false.
     */
    @DatabaseField(columnName = COLUMN_ORDER_ID)
    private String orderId = ""; // 订单号
    @DatabaseField(columnName = COLUMN_ORDER_TITLE)
    private String orderTitle = "";// 标题
    @DatabaseField(columnName = COLUMN_ORDER_TYPR)
    private String orderType = ""; // 订单业务类型
    @DatabaseField(columnName = COLUMN_ORDER_TYPR_NAME)
    private String orderTypeName = ""; // 订单业务类型名字
    @DatabaseField(columnName = COLUMN_ORDER_AMOUNT)
    private String orderAmount = ""; // 订单金额
    @DatabaseField(columnName = COLUMN_TOTAL_POUNDAGE)
    private String totalPoundage = ""; // 总 代理费
    @DatabaseField(columnName = COLUMN_DISCOUNT_AMOUNT)
    private String discountAmount = ""; // 折扣费用
    @DatabaseField(columnName = COLUMN_PAY_AMOUNT)
    private String payAmount = "";  // 应付金额
    @DatabaseField(columnName = COLUMN_STATUS)
    private String status = ""; // 订单状态
    @DatabaseField(columnName = COLUMN_STATUS_NAME)
    private String statusName = ""; // 订单状态名字
    @DatabaseField(columnName = COLUMN_ORDER_ICON)
    private String orderIcon = "";  // 订单类型显示icon URL
    @DatabaseField(columnName = COLUMN_H5_ORDER_URL)
    private String h5OrderUrl = ""; // H5详情url
    @DatabaseField(columnName = COLUMN_INSER_TIME)
    private String insertTime = ""; // 创建时间
    @DatabaseField(columnName = COLUMN_PAY_TIME)
    private String payTime = "";   // 支付时间
    @DatabaseField(columnName = COLUMN_UPDATE_TIME)
    private String updateTime = ""; //更新时间
    @DatabaseField(columnName = COLUMN_ORDER_MSG)
    private String orderMsg = "";//订单信息提示
    /**
     * By default ORMLite stores an enum field as the constant's name, so renaming a PayType
     * constant leaves old rows holding a name that no longer maps. New orders start as DEFAULT.
     */
    @DatabaseField(columnName = COLUMN_PAY_TYPE)
    private PayManager.PayType payType = PayManager.PayType.DEFAULT;
    @DatabaseField(columnName = COLUMN_PAY_NO)
    private String payNo = "";

    /**
     * Unlike the fields above, urgentFlag, urgentFee and the two JSON columns have no initializer
     * and stay null until they are set.
     */
    @DatabaseField(columnName = COLUMN_URGENT_FLAG)
    private OrderNetManager.UrgentFlag urgentFlag; // 加急标记
    @DatabaseField(columnName = COLUMN_URGENT_FEE)
    private String urgentFee; // 加急办理费
    /**
     * Raw JSON array text. getOrderConfirmViolationTempList parses it anew on each call and does
     * not cache the result.
     */
    @DatabaseField(columnName = COLUMN_ORDER_CONFIRM_VIOLATION_TEMP_LIST_JSON)
    private String orderConfirmViolationTempListJson; // 订单违章列表的Json


    /**
     * JSON array of objects whose "textKey" strings getOrderFeeList extracts. For example,
     * [{"textKey":"a"},{"textKey":""}] yields ["a"].
     */
    @DatabaseField(columnName = COLUMN_ORDER_FEE_LIST_JSON)
    private String orderFeeListJson; // 费用提示

    private OrderCar orderCar = new OrderCar();
    private List<OrderViolation> violations = new ArrayList<>();
    private OrderJiaShiZheng orderJiaShiZheng = new OrderJiaShiZheng();


    public Order() {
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

    public String getTotalPoundage() {
        return totalPoundage;
    }

    public void setTotalPoundage(String totalPoundage) {
        this.totalPoundage = totalPoundage;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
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

    public String getH5OrderUrl() {
        return h5OrderUrl;
    }

    public void setH5OrderUrl(String h5OrderUrl) {
        this.h5OrderUrl = h5OrderUrl;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    public OrderCar getOrderCar() {
        return orderCar;
    }

    public void setOrderCar(OrderCar orderCar) {
        this.orderCar = orderCar;
    }


    public OrderJiaShiZheng getOrderJiaShiZheng() {
        return orderJiaShiZheng;
    }

    public void setOrderJiaShiZheng(OrderJiaShiZheng orderJiaShiZheng) {
        this.orderJiaShiZheng = orderJiaShiZheng;
    }

    public List<OrderViolation> getViolations() {
        return violations;
    }

    public void setViolations(List<OrderViolation> violations) {
        this.violations = violations;
    }

    public String getOrderMsg() {
        return orderMsg;
    }

    public void setOrderMsg(String orderMsg) {
        this.orderMsg = orderMsg;
    }

    /**
     * True only when the type code is exactly "1". Putting the literal first keeps a null
     * orderType from throwing.
     */
    public boolean isViolationOrder() {
        return "1".equals(getOrderType());
    }

    /**
     * The same check against the code "1008", so at most one of the two type checks is true.
     */
    public boolean isEndorseMentOrder() {
        return "1008".equals(getOrderType());
    }


    @Override
    public String toString() {
        // Prints every field, including the three unmapped nested objects, whose own toString
        // output is inlined.
        return "Order{" +
                "id=" + id +
                ", orderId='" + orderId + '\'' +
                ", orderTitle='" + orderTitle + '\'' +
                ", orderType='" + orderType + '\'' +
                ", orderTypeName='" + orderTypeName + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                ", totalPoundage='" + totalPoundage + '\'' +
                ", discountAmountText='" + discountAmount + '\'' +
                ", payAmount='" + payAmount + '\'' +
                ", status='" + status + '\'' +
                ", statusName='" + statusName + '\'' +
                ", orderIcon='" + orderIcon + '\'' +
                ", h5OrderUrl='" + h5OrderUrl + '\'' +
                ", insertTime='" + insertTime + '\'' +
                ", payTime='" + payTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", orderMsg='" + orderMsg + '\'' +
                ", payType=" + payType +
                ", payNo='" + payNo + '\'' +
                ", urgentFlag=" + urgentFlag +
                ", urgentFee='" + urgentFee + '\'' +
                ", orderConfirmViolationTempListJson='" + orderConfirmViolationTempListJson + '\'' +
                ", orderFeeListJson='" + orderFeeListJson + '\'' +
                ", orderCar=" + orderCar +
                ", violations=" + violations +
                ", orderJiaShiZheng=" + orderJiaShiZheng +
                '}';
    }


    public PayManager.PayType getPayType() {
        return payType;
    }

    public void setPayType(PayManager.PayType payType) {
        this.payType = payType;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public OrderNetManager.UrgentFlag getUrgentFlag() {
        return urgentFlag;
    }

    public void setUrgentFlag(OrderNetManager.UrgentFlag urgentFlag) {
        this.urgentFlag = urgentFlag;
    }

    public String getUrgentFee() {
        return urgentFee;
    }

    public void setUrgentFee(String urgentFee) {
        this.urgentFee = urgentFee;
    }

    public String getOrderConfirmViolationTempListJson() {
        return orderConfirmViolationTempListJson;
    }

    public void setOrderConfirmViolationTempListJson(String orderConfirmViolationTempListJson) {
        this.orderConfirmViolationTempListJson = orderConfirmViolationTempListJson;
    }

    public String getOrderFeeListJson() {
        return orderFeeListJson;
    }

    public void setOrderFeeListJson(String orderFeeListJson) {
        this.orderFeeListJson = orderFeeListJson;
    }

    /**
     * 解析订单违章列表
     */

    @Nullable
    public List<OrderConfirmViolationTemp> getOrderConfirmViolationTempList() {
        // Returns the parsed list, or null when the JSON text is null or empty or cannot be parsed
        // as JSON for the target type, so callers must check for null.
        try {
            if (!TextUtils.isEmpty(orderConfirmViolationTempListJson)) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds OrderConfirmViolationTemp objects rather than maps. The JSON text
                // "null" also yields null.
                return gson.fromJson(orderConfirmViolationTempListJson,
                        new TypeToken<List<OrderConfirmViolationTemp>>() {}.getType());
            }
        } catch (JsonSyntaxException e) {
            // Syntax errors are logged and swallowed, and execution falls through to the final
            // return null.
            AppLogger.logError("", "fail to parse violations by gson when getOrderConfirmViolationTempList() in Order", e);

        }
        return null;

    }


    /**
     * 获取费用提示列表
     */

    public List<String> getOrderFeeList() {
        // The list starts empty, so null or empty JSON text returns an empty list, never null.
        List<String> list = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(orderFeeListJson)) {
                // Throws JSONException when the text is not a JSON array; the catch below turns
                // that into an empty result.
                JSONArray typesArray = new JSONArray(orderFeeListJson);
                for (int i = 0; i < typesArray.length(); i++) {
                    // Each element is cast to JSONObject. getString throws JSONException when
                    // textKey is missing, which ends the loop and returns only the entries
                    // gathered before that element.
                    JSONObject object = (JSONObject) typesArray.get(i);
                    // Entries whose textKey is empty are skipped, so the list can be shorter than
                    // the array.
                    if (!TextUtils.isEmpty(object.getString("textKey"))) list.add(object.getString("textKey"));
                }
            }

        } catch (JSONException e) {
            // The error is only logged; the partial or empty list built so far is still returned.
            AppLogger.logError("", "fail to parse violations by gson when getOrderFeeList() in Order", e);
        }
        return list;
    }

    /**
     * 订单已结束
     */

    public boolean isOrderFinished() {
        // Finished means status "8" or "9". For example, status "9" returns true here, while
        // isOrderHandling and isOrderReturned both return false.
        return "8".equals(getStatus())
                || "9".equals(getStatus());
    }

    /**
     * 订单进行中
     */

    public boolean isOrderHandling(){
        // Handling covers status "7" and "2". The three status checks test disjoint codes, so at
        // most one of them is true, and any other code leaves all three false.
        return "7".equals(getStatus())
                || "2".equals(getStatus());
    }


    /**
     * 订单已退款
     */

    public boolean isOrderReturned(){
        // Refunded only when the status is exactly "4".
        return "4".equals(getStatus());
    }
}
