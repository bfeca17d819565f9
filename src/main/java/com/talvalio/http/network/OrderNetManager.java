/*
 * Builds order-related commands for a remote gateway and parses the gateway's replies into order,
 * payment, urgent-handling and requirement models. Most request methods follow the same path. They
 * put their arguments in a params map, wrap it with buildCommonParams, add a "command" name,
 * serialise the whole map to JSON, send it with HttpClientUtil.sendCommand to getServerUrl, and
 * return the parsed BaseResponse. getPayTypeList instead goes through postCommand. The parsing
 * methods read the data map of a BaseResponse, and parseOrderMap is the shared core of
 * parseOrderResponse and parseOrderList. Several methods read the account id from
 * UserManager.getUser(), so a user must be present before they are called.
 */
package com.talvalio.http.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talvalio.model.AddOrderMaterial;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.OrderConfirmCouponTemp;
import com.talvalio.model.OrderConfirmInfo;
import com.talvalio.model.OrderConfirmViolationTemp;
import com.talvalio.model.OrderConfirmVipTemp;
import com.talvalio.model.UrgentResponse;
import com.talvalio.model.UrgentViolationRequest;
import com.talvalio.model.entity.Order;
import com.talvalio.model.entity.OrderCar;
import com.talvalio.model.entity.OrderJiaShiZheng;
import com.talvalio.model.entity.OrderViolation;
import com.talvalio.model.entity.PayTypeBean;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.manager.UserManager;
import com.talvalio.pay.PayManager;
import com.talvalio.util.protocol.HttpClientUtil;
import com.talvalio.util.OrderUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members and two nested types; the string constants are the JSON keys used both
 * when writing request params and when reading reply maps, so renaming a value changes the wire
 * format.
 */
@SuppressWarnings({"unused", "UnusedDeclaration"})
public class OrderNetManager extends BaseApi {

    public static final String TAG = OrderNetManager.class.getSimpleName();

    public static final String PAY_SIGN = "paySign";

    // Used as request param keys and also as the keys read from the nested "car" map in
    // parseOrderMap.
    public static final String CAR_ID = "carId";
    public static final String CAR_NUMBER = "carNumber";

    // Keys read from each entry of the "violationList" array in parseOrderMap; none of them is
    // written into a request here.
    public static final String VIOLATION_ID = "violationId";
    public static final String OCCUR_TIME = "occurTime";
    public static final String REASON = "reason";
    public static final String FINE = "fine";
    public static final String DEGREE = "degree";
    public static final String REAL_DEGREE = "realDegree";
    public static final String COOPER_POUNDAGE = "cooperPoundage";
    public static final String CITY_ID = "cityId";
    public static final String CITY_NAME = "cityName";
    public static final String LOCATION = "location";
    public static final String CAN_PROCESS_MSG = "canProcessMsg";

    // Keys read from the nested "drivingLicense" map; the telephone value goes into setCellphone
    // and the file number into setDangAnBianHao.
    public static final String DRIVER_NAME = "driverName";
    public static final String DRIVING_LICENSE_NO = "drivingLicenseNo";
    public static final String DRIVING_FILE_NUMBER = "drivingFileNumber";
    public static final String DRIVING_TELEPHONE = "drivingTelephone";
    public static final String VIOLATION_IDS = "violationIds"; // 违章id列表
    public static final String BACKEND_IDS = "backendIds"; // 后端违章id列表

    public static final String COUPON_IDS = "couponIds"; // 优惠券id列表

    // addOrder and orderConfirm send URGENT_FEE as an empty string whenever the flag is "2".
    public static final String URGENT_FLAG = "urgentFlag"; //1 加急,2 不加急
    public static final String URGENT_FEE = "urgentFee"; // 加急费用
    public static final String IS_USE_VIP = "isUseVip"; // 是否使用会员
    public static final String VIP_DISCOUNT_FEE = "vipDisCountFee"; // 会员优惠金额
    public static final String VIOLATION_INFOS = "violationInfos"; // 违章信息

    // Top-level order keys read by parseOrderMap; ORDER_ID and ORDER_TYPE are also written into
    // request params.
    public static final String ORDER_ID = "orderId";
    public static final String ORDER_TITLE = "orderTitle";
    public static final String ORDER_TYPE = "orderType";
    public static final String ORDER_TYPE_NAME = "orderTypeName";
    public static final String ORDER_AMOUNT = "orderAmount";
    public static final String TOTAL_POUNDAGE = "totalPoundage";
    public static final String DISCOUNT_AMOUNT = "discountAmount";
    public static final String PAY_AMOUNT = "payAmount";
    public static final String STATUS = "status";
    public static final String STATUS_NAME = "statusName";
    public static final String ORDER_ICON = "orderIcon";
    public static final String H5_ORDER_URL = "h5OrderUrl";
    public static final String INSERT_TIME = "insertTime";
    public static final String PAY_TIME = "payTime";
    public static final String UPDATE_TIME = "updateTime";

    // Keys whose values are nested objects or arrays rather than strings, each parsed inside its
    // own try block.
    public static final String CAR = "car";
    public static final String VIOLATION_LIST = "violationList";
    public static final String DRIVING_LICENSE = "drivingLicense";

    public static final String ORDER_MSG = "orderMsg";

    // PAY_TYPE is sent as PayType.codeStr() in requests and parsed back with
    // PayManager.PayType.parse in parseOrderMap.
    public static final String PAY_TYPE = "payType";
    public static final String PAY_NO = "payNo";

    /**
     * 根据订单id查询订单详情
     */
    public static BaseResponse queryOrderDetail(String orderId) {

        // The header map starts empty and is handed to buildCommonParams. The returned map becomes
        // the outer request body, which then receives the command name and params.
        final HashMap<String, Object> header = new HashMap<String, Object>();

        final Map<String, Object> params = new HashMap<String, Object>();
        params.put(ORDER_ID, orderId);

        final Map<String, Object> request = buildCommonParams(header);
        request.put("command", "appgw.service.violationOrder.queryOrderDetail");
        request.put("params", params);

        // The request is serialised only after every entry is in place; anything added to request
        // or params afterwards would not be sent.
        String jsonbody = GSON.toJson(request);

        // The raw reply string is converted into a BaseResponse; callers are expected to check its
        // code before reading data.
        String response = HttpClientUtil.sendCommand(getServerUrl(), jsonbody);
        return HttpClientUtil.parseBaseResponse(response);
    }

    /**
     * 获取用户的订单列表
     */
    public static BaseResponse queryUserOrderList() {

        final HashMap<String, Object> header = new HashMap<String, Object>();

        final Map<String, Object> params = new HashMap<String, Object>();
        // getAccountId is called directly on the result of getUser(), so calling this with no
        // current user throws a NullPointerException before any request is sent.
        params.put("accountId", UserManager.getUser().getAccountId());

        final Map<String, Object> request = buildCommonParams(header);
        request.put("command", "appgw.service.user.queryUserOrderList");
        request.put("params", params);

        String jsonbody = GSON.toJson(request);

        String response = HttpClientUtil.sendCommand(getServerUrl(), jsonbody);
        return HttpClientUtil.parseBaseResponse(response);
    }


    /**
     * 解析后台服务器返回的Order的 Response数据
     */
    public static Order parseOrderResponse(BaseResponse response) {

        // The data map is passed on unchecked. A reply without data makes parseOrderMap throw, and
        // a reply without an order id yields null.
        Map<String, Object> data = response.getData();

        return parseOrderMap(data);
    }

    /**
     * 解析后台订单列表
     */
    public static List<Order> parseOrderList(BaseResponse response) {
        Map<String, Object> data = response.getData();

        // The cast is unchecked. A missing "orderList" key gives null here, and the method then
        // returns an empty list rather than null.
        List<Map<String, Object>> orderMapList = (List<Map<String, Object>>) data.get("orderList");

        List<Order> orderList = new ArrayList<Order>();

        if (orderMapList != null && orderMapList.size() > 0) {
            for (Map<String, Object> map : orderMapList) {
                // Entries without an order id come back as null and are dropped. For example,
                // three maps where one lacks orderId produce a list of two orders.
                Order order = parseOrderMap(map);
                if (order != null) {
                    orderList.add(order);
                }
            }
        }

        return orderList;

    }

    /**
     * 生成订单
     */
    public static BaseResponse addOrder(AddOrderParams addOrderParams) {

        final HashMap<String, Object> header = new HashMap<String, Object>();

        final Map<String, Object> params = new HashMap<String, Object>();

        // The id lists are already joined strings in AddOrderParams and are sent as-is.
        params.put(VIOLATION_IDS, addOrderParams.violationIds);
        params.put(BACKEND_IDS, addOrderParams.backendIds);
        params.put(COUPON_IDS, addOrderParams.couponIds);
        // codeStr() is called on payType, so AddOrderParams.withPayType must have been set; a null
        // pay type throws here.
        params.put(PAY_TYPE, addOrderParams.payType.codeStr());
        // Only URGENT sends "1" with the fee. NOT_URGENT and a null urgentFlag both take the else
        // branch, which sends "2" and an empty fee.
        if (addOrderParams.urgentFlag == UrgentFlag.URGENT) {
            params.put(URGENT_FLAG, "1");
            params.put(URGENT_FEE, addOrderParams.urgentFee);
        } else {
            params.put(URGENT_FLAG, "2");
            params.put(URGENT_FEE, "");
        }

        params.put(CAR_ID, addOrderParams.carId);
        // Same current-user requirement as in queryUserOrderList.
        params.put("accountId", UserManager.getUser().getAccountId());

        final Map<String, Object> request = buildCommonParams(header);
        request.put("command", "appgw.service.violationOrder.addOrder");
        request.put("params", params);

        String jsonbody = GSON.toJson(request);

        String response = HttpClientUtil.sendCommand(getServerUrl(), jsonbody);
        return HttpClientUtil.parseBaseResponse(response);
    }



    /**
     * 查询订单的支付状态
     */
    public static BaseResponse getOuterPayStatus(String orderId, PayManager.PayType payType) {

        final HashMap<String, Object> header = new HashMap<String, Object>();

        final Map<String, Object> params = new HashMap<String, Object>();

        params.put(ORDER_ID, orderId);
        // The order type is always sent as "1", as it is in updateOrderPayed and getPayTypeList.
        params.put(ORDER_TYPE, "1");
        // Unlike updateOrderPayed, which takes a raw string, this method takes the PayType enum
        // and sends its codeStr().
        params.put(PAY_TYPE, payType.codeStr());

        final Map<String, Object> request = buildCommonParams(header);
        request.put("command", "appgw.service.pay.getOuterPayStatus");
        request.put("params", params);

        String jsonbody = GSON.toJson(request);

        String response = HttpClientUtil.sendCommand(getServerUrl(), jsonbody);
        return HttpClientUtil.parseBaseResponse(response);
    }


    /**
     * 解析后台服务器返回的Order的 Map数据
     *
     * @return 订单id为空时返回null
     */
    public static Order parseOrderMap(Map<String, Object> data) {
        // Each field is copied only when its key is present, so absent keys leave the Order's
        // defaults untouched. A present key with a null value is stored as "" for most fields.
        Order order = new Order();

        // The order id is kept in a local so it can be copied into the car, violation and licence
        // children and checked at the end.
        String orderId = "";
        if (data.containsKey(ORDER_ID)) {
            // Top-level reads sit outside any try block, so a value that is not a String throws
            // ClassCastException out of this method.
            orderId = (String) data.get(ORDER_ID);
            order.setOrderId(orderId == null ? "" : orderId);
        }
        if (data.containsKey(ORDER_TITLE)) {
            String orderTitle = (String) data.get(ORDER_TITLE);
            order.setOrderTitle(orderTitle == null ? "" : orderTitle);
        }
        if (data.containsKey(ORDER_TYPE)) {
            String orderType = (String) data.get(ORDER_TYPE);
            order.setOrderType(orderType == null ? "" : orderType);
        }
        if (data.containsKey(ORDER_TYPE_NAME)) {
            String orderTypeName = (String) data.get(ORDER_TYPE_NAME);
            order.setOrderTypeName(orderTypeName == null ? "" : orderTypeName);
        }
        if (data.containsKey(ORDER_AMOUNT)) {
            String orderAmount = (String) data.get(ORDER_AMOUNT);
            order.setOrderAmount(orderAmount == null ? "" : orderAmount);
        }
        if (data.containsKey(TOTAL_POUNDAGE)) {
            String totalPoundage = (String) data.get(TOTAL_POUNDAGE);
            order.setTotalPoundage(totalPoundage == null ? "" : totalPoundage);
        }
        if (data.containsKey(DISCOUNT_AMOUNT)) {
            String discountAmount = (String) data.get(DISCOUNT_AMOUNT);
            order.setDiscountAmount(discountAmount == null ? "" : discountAmount);
        }
        if (data.containsKey(PAY_AMOUNT)) {
            String payAmount = (String) data.get(PAY_AMOUNT);
            order.setPayAmount(payAmount == null ? "" : payAmount);
        }
        if (data.containsKey(STATUS)) {
            String status = (String) data.get(STATUS);
            order.setStatus(status == null ? "" : status);
        }
        if (data.containsKey(STATUS_NAME)) {
            String statusName = (String) data.get(STATUS_NAME);
            order.setStatusName(statusName == null ? "" : statusName);
        }
        if (data.containsKey(ORDER_ICON)) {
            String orderIcon = (String) data.get(ORDER_ICON);
            order.setOrderIcon(orderIcon == null ? "" : orderIcon);
        }
        if (data.containsKey(H5_ORDER_URL)) {
            String h5OrderUrl = (String) data.get(H5_ORDER_URL);
            order.setH5OrderUrl(h5OrderUrl == null ? "" : h5OrderUrl);
        }
        if (data.containsKey(INSERT_TIME)) {
            String insertTime = (String) data.get(INSERT_TIME);
            order.setInsertTime(insertTime == null ? "" : insertTime);
        }
        if (data.containsKey(PAY_TIME)) {
            String payTime = (String) data.get(PAY_TIME);
            order.setPayTime(payTime == null ? "" : payTime);
        }
        if (data.containsKey(UPDATE_TIME)) {
            String updateTime = (String) data.get(UPDATE_TIME);
            order.setUpdateTime(updateTime == null ? "" : updateTime);
        }
        // Unlike the fields above, orderMsg is stored without the null-to-empty conversion, so it
        // may be null.
        if (data.containsKey(ORDER_MSG)) {
            String orderMsg = (String) data.get(ORDER_MSG);
            order.setOrderMsg(orderMsg);
        }

        // Three cases apply. An absent key sets ALIPAY, a present non-empty value is parsed, and a
        // present empty or null value leaves the pay type unset.
        if (data.containsKey(PAY_TYPE)) {
            String payType = (String) data.get(PAY_TYPE);
            if (!TextUtils.isEmpty(payType)) {
                order.setPayType(PayManager.PayType.parse(payType));
            }

        } else {
            order.setPayType(PayManager.PayType.ALIPAY);
        }

        if (data.containsKey(PAY_NO)) {
            String payNo = (String) data.get(PAY_NO);
            // Stored without conversion, so a null value stays null.
            order.setPayNo(payNo);
        }

        // Only the string "1" gives URGENT. "2", null or any other value gives NOT_URGENT, and an
        // absent key leaves the flag unset.
        if (data.containsKey(URGENT_FLAG)) {
            UrgentFlag urgentFlag = UrgentFlag.NOT_URGENT;
            String urgent = (String) data.get(URGENT_FLAG);
            if ("1".equals(urgent)) { // 1 加急, 2 不加急
                urgentFlag = UrgentFlag.URGENT;
            }
            order.setUrgentFlag(urgentFlag);
        }

        if (data.containsKey(URGENT_FEE)) {
            // The fee is stored as the raw string, with no null-to-empty conversion.
            order.setUrgentFee((String) data.get(URGENT_FEE));
        }

        // Each nested section has its own try. A bad cast in one section is logged and skips only
        // that section, and the order is still returned with the other parts filled in.
        try {
            if (data.containsKey(CAR)) {
                Map<String, Object> car = (Map<String, Object>) data.get(CAR);
                if (car != null) {
                    OrderCar oCar = new OrderCar();

                    if (car.containsKey(CAR_ID)) {
                        String carId = (String) car.get(CAR_ID);
                        oCar.setCarId(carId == null ? "" : carId);
                    }
                    if (car.containsKey(CAR_NUMBER)) {
                        String carNumber = (String) car.get(CAR_NUMBER);
                        oCar.setCarNumber(carNumber == null ? "" : carNumber);
                    }
                    // The car gets the top-level order id, which is "" when the reply had none.
                    oCar.setOrderId(orderId);

                    order.setOrderCar(oCar);
                }

            }

        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }


        try {
            if (data.containsKey(VIOLATION_LIST)) {
                List<Map<String, Object>> violationMapList = (List<Map<String, Object>>) data
                        .get(VIOLATION_LIST);

                // The violation list is built only when it is non-empty and the order id is known;
                // an empty array leaves the order's violations unset.
                if (violationMapList != null && violationMapList.size() > 0 && !TextUtils.isEmpty(orderId)) {
                    List<OrderViolation> violationList = new ArrayList<OrderViolation>();

                    for (Map<String, Object> map : violationMapList) {
                        OrderViolation orderViolation = new OrderViolation();

                        if (map.containsKey(CITY_ID)) {
                            String cityId = (String) map.get(CITY_ID);
                            orderViolation.setCityId(cityId == null ? "" : cityId);
                        }

                        if (map.containsKey(CITY_NAME)) {
                            String cityName = (String) map.get(CITY_NAME);
                            orderViolation.setCityName(cityName == null ? "" : cityName);
                        }
                        if (map.containsKey(COOPER_POUNDAGE)) {
                            String cooperPoundage = (String) map.get(COOPER_POUNDAGE);
                            orderViolation.setCooperPoundage(cooperPoundage == null ? ""
                                    : cooperPoundage);
                        }
                        if (map.containsKey(DEGREE)) {
                            String degree = (String) map.get(DEGREE);
                            orderViolation.setDegree(degree == null ? "" : degree);
                        }
                        if (map.containsKey(FINE)) {
                            String fine = (String) map.get(FINE);
                            orderViolation.setFine(fine == null ? "" : fine);
                        }
                        if (map.containsKey(LOCATION)) {
                            String location = (String) map.get(LOCATION);
                            orderViolation.setLocation(location == null ? "" : location);
                        }
                        if (map.containsKey(OCCUR_TIME)) {
                            String occurTime = (String) map.get(OCCUR_TIME);
                            orderViolation.setOccurTime(occurTime == null ? "" : occurTime);
                        }
                        if (map.containsKey(REAL_DEGREE)) {
                            String realDegree = (String) map.get(REAL_DEGREE);
                            orderViolation.setRealDegree(realDegree == null ? "" : realDegree);
                        }
                        if (map.containsKey(REASON)) {
                            String reason = (String) map.get(REASON);
                            orderViolation.setReason(reason == null ? "" : reason);
                        }
                        if (map.containsKey(VIOLATION_ID)) {
                            String violationId = (String) map.get(VIOLATION_ID);
                            orderViolation.setViolationId(violationId == null ? ""
                                    : violationId);
                        }
                        if (map.containsKey(CAN_PROCESS_MSG)) {
                            String canProcessMsg = (String) map.get(CAN_PROCESS_MSG);
                            orderViolation.setCanProcessMsg(canProcessMsg == null ? ""
                                    : canProcessMsg);
                        }
                        // Every violation is linked to the parent order id, so the children can be
                        // matched back to this order.
                        orderViolation.setOrderId(orderId);

                        violationList.add(orderViolation);
                    }

                    order.setViolations(violationList);
                }

            }
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }

        try {
            if (data.containsKey(DRIVING_LICENSE)) {
                Map<String, Object> drivingLicense = (Map<String, Object>) data
                        .get(DRIVING_LICENSE);
                if (drivingLicense != null) {
                    // A licence object is created whenever the map is present, even if none of its
                    // four keys is.
                    OrderJiaShiZheng orderJiaShiZheng = new OrderJiaShiZheng();
                    if (drivingLicense.containsKey(DRIVER_NAME)) {
                        String driverName = (String) drivingLicense.get(DRIVER_NAME);
                        orderJiaShiZheng.setDriverName(driverName == null ? "" : driverName);
                    }
                    if (drivingLicense.containsKey(DRIVING_LICENSE_NO)) {
                        String drivingLicenseNo = (String) drivingLicense
                                .get(DRIVING_LICENSE_NO);
                        orderJiaShiZheng.setJiaShiZhengNum(drivingLicenseNo == null ? ""
                                : drivingLicenseNo);
                    }
                    if (drivingLicense.containsKey(DRIVING_FILE_NUMBER)) {
                        String drivingFileNumber = (String) drivingLicense
                                .get(DRIVING_FILE_NUMBER);
                        orderJiaShiZheng
                                .setDangAnBianHao(
                                        drivingFileNumber == null ? "" : drivingFileNumber);
                    }
                    if (drivingLicense.containsKey(DRIVING_TELEPHONE)) {
                        String drivingTelephone = (String) drivingLicense
                                .get(DRIVING_TELEPHONE);
                        orderJiaShiZheng.setCellphone(drivingTelephone == null ? ""
                                : drivingTelephone);
                    }
                    orderJiaShiZheng.setOrderId(orderId);

                    order.setOrderJiaShiZheng(orderJiaShiZheng);
                }

            }
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }


        // The "violations" value is serialised back to JSON and parsed as
        // OrderConfirmViolationTemp objects only to check its shape. Only the raw JSON string is
        // stored on the order. Only JsonSyntaxException is caught here, so other exceptions from
        // this block propagate.
        try {

            if (data.containsKey("violations")) {


                // GSON is used here rather than a new Gson instance, so whatever configuration it
                // carries applies to this round trip.
                String s = GSON.toJson(data.get("violations"));

                Type type = new TypeToken<ArrayList<OrderConfirmViolationTemp>>() {
                }.getType();
                List<OrderConfirmViolationTemp> violationTemps = GSON.fromJson(s, type);
                if (violationTemps != null && violationTemps.size() > 0) {
                    // An empty array or a JSON null leaves the stored JSON unset.
                    order.setOrderConfirmViolationTempListJson(s);
                }
            }
        } catch (JsonSyntaxException e) {
            AppLogger.logError("", "fail to parse violations in order by gson", e);
        }

        try {

            if (data.containsKey("orderFeeList")) {
                // As with violations, the order keeps the re-serialised JSON text rather than the
                // parsed maps.
                String s = GSON.toJson(data.get("orderFeeList"));
                List<Map<String, String>> maps = (List<Map<String, String>>) data.get("orderFeeList");
                // Only a non-empty list is stored; an empty array leaves the field unset.
                if (maps != null && maps.size() > 0) {
                    order.setOrderFeeListJson(s);
                }

            }
        } catch (JsonSyntaxException e) {
            AppLogger.logError("", "fail to parse orderFeeList in order by gson", e);
        }

        // The order id is checked only after all parsing, so a reply without an order id is parsed
        // fully and then discarded; parseOrderList relies on this null to drop such entries.
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }

        return order;
    }

    /**
     * 解析出加急相关的返回
     */
    public static UrgentResponse parseUrgentResponse(Map<String, Object> data) {
        // A null map yields an UrgentResponse with default fields rather than null, and each field
        // is set only when its key is present.
        UrgentResponse urgentResponse = new UrgentResponse();
        if (data != null) {
            if (data.containsKey("carNumber")) {
                urgentResponse.carNumber = (String) data.get("carNumber");
            }
            if (data.containsKey("showUrgent")) {
                String s = (String) data.get("showUrgent");
                // "1" gives SHOW, and any other value, including null, gives HIDE. This is the
                // same rule parseOrderConfirmInfo applies to the "urgent" object.
                if ("1".equals(s)) {
                    urgentResponse.urgentStatus = UrgentResponse.UrgentStatus.SHOW;
                } else {
                    urgentResponse.urgentStatus = UrgentResponse.UrgentStatus.HIDE;
                }
            }
            if (data.containsKey("urgentErrorMsg")) {
                String errorHint = (String) data.get("urgentErrorMsg");
                urgentResponse.urgentErrorMsg = errorHint;
            }
            if (data.containsKey("canUrgent")) {
                String s = (String) data.get("canUrgent");
                // Boolean.parseBoolean returns true only for "true" in any letter case, so "1" or
                // null both give false.
                urgentResponse.canUrgent = Boolean.parseBoolean(s);
            }

            if (data.containsKey("urgentFee")) {
                // The fee must arrive as a Double, and string concatenation formats it. For
                // example, 20 becomes "20.0" and a null value becomes "null".
                Double d = (Double) data.get("urgentFee");
                urgentResponse.urgentFee = "" + d;
            }

            if (data.containsKey("urgentInfos")) {
                // The list is stored through a raw-type cast without checking its element type.
                urgentResponse.urgentInfos = (List) data.get("urgentInfos");
            }

        }

        return urgentResponse;
    }

    /**
     * 更新订单支付结果
     *
     * @param orderId orderId
     * @param payType 支付类型
     * @param status 支付状态
     */
    public static BaseResponse updateOrderPayed(String orderId, String payType, String status) {

        final HashMap<String, Object> header = new HashMap<String, Object>();

        final Map<String, Object> params = new HashMap<String, Object>();

        // payType is sent exactly as passed, with no conversion from the PayType enum.
        params.put(ORDER_ID, orderId);
        params.put(STATUS, status);
        params.put(PAY_TYPE, payType);
        params.put(ORDER_TYPE, "1");

        final Map<String, Object> request = buildCommonParams(header);
        request.put("command", "appgw.service.pay.updateOrderPayed");
        request.put("params", params);

        String jsonbody = GSON.toJson(request);

        String response = HttpClientUtil.sendCommand(getServerUrl(), jsonbody);
        return HttpClientUtil.parseBaseResponse(response);
    }

    /**
     * 根据carNumber 获取加急的结果
     */
    public static BaseResponse urgent(String carNumber, List<UrgentViolationRequest> violations) {

        Gson gson = new Gson();
        // The violations are serialised to a JSON string before being put into params. The outer
        // toJson then writes violationInfos as a quoted string holding JSON, not as a nested
        // array.
        String violationInfos = gson.toJson(violations);

        final HashMap<String, Object> header = new HashMap<String, Object>();

        final Map<String, Object> params = new HashMap<String, Object>();
        params.put(CAR_NUMBER, carNumber);
        params.put(VIOLATION_INFOS, violationInfos);

        final Map<String, Object> request = buildCommonParams(header);
        request.put("command", "appgw.service.violationOrder.urgent");
        request.put("params", params);

        // The locally created Gson serialises the outer request here, not the shared GSON.
        String jsonbody = gson.toJson(request);

        String response = HttpClientUtil.sendCommand(getServerUrl(), jsonbody);
        return HttpClientUtil.parseBaseResponse(response);
    }

    /**
     * 匹配车辆,判断车辆需要提供哪些资料
     */
    public static BaseResponse getViolationsNeedRequirement(String carId, List<Violation> violationList) {

        // 拼接所有违章的backendId
        String backendIds = OrderUtil.joinBackendIds(violationList);

        // The backend ids of all violations are joined into one string before the request is
        // built, so the server receives a single BACKEND_IDS value.
        final HashMap<String, Object> header = new HashMap<String, Object>();

        final Map<String, Object> params = new HashMap<String, Object>();

        // Same current-user requirement as the other account-scoped requests.
        params.put("accountId", UserManager.getUser().getAccountId());
        params.put(CAR_ID, carId);
        params.put(BACKEND_IDS, backendIds);

        final Map<String, Object> request = buildCommonParams(header);
        request.put("command", "appgw.service.car.getViolationsNeedRequirement");
        request.put("params", params);

        String jsonbody = GSON.toJson(request);

        String response = HttpClientUtil.sendCommand(getServerUrl(), jsonbody);
        return HttpClientUtil.parseBaseResponse(response);

    }

    /**
     * 将返回的请求资料字段封装成列表
     */
    @NonNull
    public static List<AddOrderMaterial> parseRequirementList(BaseResponse response) {
        // The result is never null, which matches @NonNull. The list is empty for any code other
        // than "1000", for missing data or key, for a JSON null, and for any exception.
        List<AddOrderMaterial> requirementList = null;
        try {
            // A null response throws inside the try, so it is caught and also ends in an empty
            // list.
            if ("1000".equals(response.getCode())) { // 数据获取正常
                Map<String, Object> data = response.getData();
                if (data != null && data.containsKey("requirementList")) {
                    // 资料列表
                    String requirementListText = GSON.toJson(data.get("requirementList"));
                    // The TypeToken keeps the element type, so Gson builds AddOrderMaterial
                    // objects instead of maps.
                    Type type = new TypeToken<List<AddOrderMaterial>>() {
                    }.getType();
                    List<AddOrderMaterial> addOrderMaterialList = GSON.fromJson(requirementListText, type);
                    requirementList = addOrderMaterialList;
                }
            }

        } catch (Exception ex) {
            AppLogger.logThrowable("", ex);
            requirementList = null;
        }

        if (requirementList == null) {
            requirementList = new ArrayList<AddOrderMaterial>();
        }
        return requirementList;
    }

    // 获取车辆已提交的资料
    public static BaseResponse getCarRequirement(String carId) {

        final HashMap<String, Object> header = new HashMap<String, Object>();

        final Map<String, Object> params = new HashMap<String, Object>();

        // Same current-user requirement as the other account-scoped requests.
        params.put("accountId", UserManager.getUser().getAccountId());
        params.put(CAR_ID, carId);

        final Map<String, Object> request = buildCommonParams(header);
        request.put("command", "appgw.service.car.getCarRequirement");
        request.put("params", params);

        String jsonbody = GSON.toJson(request);

        String response = HttpClientUtil.sendCommand(getServerUrl(), jsonbody);
        return HttpClientUtil.parseBaseResponse(response);
    }

    /**
     * 更新车辆提交的资料
     */
    public static BaseResponse updateCarRequirement(String carId, List<AddOrderMaterial> addOrderMaterialList) {

        final HashMap<String, Object> header = new HashMap<String, Object>();

        final Map<String, Object> params = new HashMap<String, Object>();

        params.put("accountId", UserManager.getUser().getAccountId());
        params.put(CAR_ID, carId);
        // The list is put in directly, so the outer toJson writes it as a nested JSON array of
        // AddOrderMaterial objects, unlike violationInfos in urgent and orderConfirm, which is
        // sent as a string.
        params.put("requirementList", addOrderMaterialList);

        final Map<String, Object> request = buildCommonParams(header);
        request.put("command", "appgw.service.car.updateCarRequirement");
        request.put("params", params);

        String jsonbody = GSON.toJson(request);

        String response = HttpClientUtil.sendCommand(getServerUrl(), jsonbody);
        return HttpClientUtil.parseBaseResponse(response);
    }

    /**
     * 生成订单的时候,获取确认信息
     */
    public static BaseResponse orderConfirm(String carId, String carNumber, UrgentFlag urgentFlag, String urgentFee
            , String couponIds, List<UrgentViolationRequest> violations) {

        Gson gson = new Gson();
        // As in urgent, violationInfos is sent as a JSON string nested inside the request.
        String violationInfos = gson.toJson(violations);

        final HashMap<String, Object> header = new HashMap<String, Object>();

        final Map<String, Object> params = new HashMap<String, Object>();

        params.put(CAR_NUMBER, carNumber);
        params.put(CAR_ID, carId);
        params.put("accountId", UserManager.getUser().getAccountId());

        // The urgent encoding matches addOrder, so a null urgentFlag is also sent as "2" with an
        // empty fee.
        if (urgentFlag == UrgentFlag.URGENT) {
            params.put(URGENT_FLAG, "1"); // 1 加急, 2 不加急
            params.put(URGENT_FEE, urgentFee);
        } else {
            params.put(URGENT_FLAG, "2"); // 1 加急, 2 不加急
            params.put(URGENT_FEE, ""); // 不加急的时候,加急费用传空
        }


        // The coupon ids are sent as a single pre-joined string, and a null value goes through
        // unchanged.
        params.put(COUPON_IDS, couponIds);
        params.put(VIOLATION_INFOS, violationInfos);

        final Map<String, Object> request = buildCommonParams(header);
        request.put("command", "appgw.service.violationOrder.orderConfirm");
        request.put("params", params);

        String jsonbody = gson.toJson(request);

        String response = HttpClientUtil.sendCommand(getServerUrl(), jsonbody);
        return HttpClientUtil.parseBaseResponse(response);
    }

    /**
     * 获取支付类型信息
     *
     * @return 支付类型bean
     * @throws NormalException 返回码不为1000时抛出
     */
    public static List<PayTypeBean> getPayTypeList(String orderAmt) throws NormalException {
        // The args map holds only the params; postCommand wraps it with the method name instead of
        // this method building the request by hand.
        final Map<String, Object> args = new HashMap<String, Object>();

        args.put("accountId", UserManager.getUser().getAccountId());
        args.put(ORDER_TYPE, "1");
        args.put("orderAmt", orderAmt);

        String method = "appgw.service.pay.getPayTypeList";
        BaseResponse response = postCommand(args, method);
        // Any code other than "1000" throws a NormalException carrying the server's message and
        // code, so callers never see a partial list from a failed call.
        if (!"1000".equals(response.getCode())) {
            NormalException exception = new NormalException(response.getMsg(), response.getCode());

            throw exception;
        }

        List<PayTypeBean> payTypeBeans = new ArrayList<PayTypeBean>();
        Map<String, Object> data = response.getData();
        // Missing or empty data, or a missing or empty payTypeList, gives an empty list rather
        // than null.
        if (data != null && data.size() > 0) {
            String defaultPayType = StringUtils.toSafeString(data.get("defaultPayType")); // 默认支付方式
            List<Map<String, Object>> payTypeList = (List<Map<String, Object>>) data.get("payTypeList");
            if (payTypeList != null && payTypeList.size() > 0) {
                for (Map<String, Object> entry : payTypeList) {
                    String payType = StringUtils.toSafeString(entry.get("payType")); // 支付类型
                    String payTypeName = StringUtils.toSafeString(entry.get("payTypeName")); // 支付名称
                    String info = StringUtils.toSafeString(entry.get("info")); // 说明
                    String selectable = StringUtils.toSafeString(entry.get("selectable"));

                    PayTypeBean payTypeBean = new PayTypeBean();

                    payTypeBean.setPayType(payType);
                    payTypeBean.setPayTypeName(payTypeName);
                    payTypeBean.setInfo(info);
                    // Selectable is true only for the string "1".
                    payTypeBean.setSelectable("1".equals(selectable));
                    // Default and selected are both true exactly when the entry's payType equals
                    // defaultPayType. For example, with default "B" and entries "A" and "B", only
                    // the second entry is marked. If no entry matches, none is selected.
                    payTypeBean.setDefault(payType.equals(defaultPayType));
                    payTypeBean.setSelected(payType.equals(defaultPayType)); // 默认选择的就是默认支付方式

                    payTypeBeans.add(payTypeBean);

                }
            }
        }

        return payTypeBeans;
    }

    /**
     * 解析确定订单时候的后台返回数据
     */
    @NonNull
    public static OrderConfirmInfo parseOrderConfirmInfo(BaseResponse response) {
        // The result is never null. Null data yields an empty OrderConfirmInfo, and each field
        // stays unset when its key is absent. response.getData() is called without a null check on
        // response.
        OrderConfirmInfo orderConfirmInfo = new OrderConfirmInfo();
        Map<String, Object> data = response.getData();
        Gson gson = new Gson();
        if (data != null) {
            if (data.containsKey("totalFee")) {
                // The cast requires totalFee to arrive as a String.
                orderConfirmInfo.totalFee = (String) data.get("totalFee");
            }
            if (data.containsKey("discountAmountText")) {
                orderConfirmInfo.discountAmountText = (String) data.get("discountAmountText"); // 优惠金额的显示
            }
            if (data.containsKey("vip")) {
                // Each nested map is turned back into JSON and bound to its model class with
                // TypeToken; Gson parse errors are not caught in this method.
                orderConfirmInfo.orderConfirmVipTemp = gson.fromJson(gson.toJson(data.get("vip")), new TypeToken<OrderConfirmVipTemp>() {
                }.getType());
            }
            if (data.containsKey("coupon")) {
                orderConfirmInfo.orderConfirmCouponTemp = gson.fromJson(gson.toJson(data.get("coupon")), new TypeToken<OrderConfirmCouponTemp>() {
                }.getType());
            }
            if (data.containsKey("urgent")) {
                UrgentResponse urgentResponse = gson.fromJson(gson.toJson(data.get("urgent")), new TypeToken<UrgentResponse>() {
                }.getType());
                if (urgentResponse != null) {
                    // The status is derived from the bound showUrgent string: "1" gives SHOW, and
                    // anything else, including null, gives HIDE.
                    if ("1".equals(urgentResponse.showUrgent)) {
                        urgentResponse.urgentStatus = UrgentResponse.UrgentStatus.SHOW;
                    } else {
                        urgentResponse.urgentStatus = UrgentResponse.UrgentStatus.HIDE;
                    }
                }
                // When the "urgent" value is a JSON null, a null urgentResponse is still assigned
                // here.
                orderConfirmInfo.urgentResponse = urgentResponse;
            }

            if (data.containsKey("violations")) {
                List<OrderConfirmViolationTemp> list = gson.fromJson(gson.toJson(data.get("violations")), new TypeToken<List<OrderConfirmViolationTemp>>() {
                }.getType());
                // An empty violations array leaves orderConfirmViolationTempList at its default.
                if (list != null && list.size() > 0) {
                    orderConfirmInfo.orderConfirmViolationTempList = list;
                }
            }
        }
        return orderConfirmInfo;
    }

    /**
     * add order的参数
     */
    public static class AddOrderParams {

        /**
         * Plain public fields filled through chained withX setters that each return this. addOrder
         * reads every field, and payType must be non-null there.
         */
        public String violationIds; // 违章id列表
        public String backendIds; // 后台违章id列表
        public String couponIds; // 优惠券id列表
        public String carId; // 车id
        public PayManager.PayType payType; // 支付方式
        /**
         * A null value is treated as not urgent by addOrder.
         */
        public UrgentFlag urgentFlag;
        /**
         * addOrder sends this fee only when urgentFlag is URGENT; otherwise an empty fee is sent.
         */
        public String urgentFee;

        public AddOrderParams withBackendIds(String backendIds) {
            this.backendIds = backendIds;
            return this;
        }

        public AddOrderParams withViolationIds(String violationIds) {
            this.violationIds = violationIds;
            return this;
        }

        public AddOrderParams withCouponIds(String couponIds) {
            this.couponIds = couponIds;
            return this;
        }

        public AddOrderParams withCarId(String carId) {
            this.carId = carId;
            return this;
        }

        public AddOrderParams withPayType(PayManager.PayType payType) {
            this.payType = payType;
            return this;
        }

        public AddOrderParams withUrgentFlag(UrgentFlag urgentFlag) {
            this.urgentFlag = urgentFlag;

            return this;
        }

        public AddOrderParams withUrgentFee(String urgentFee) {
            this.urgentFee = urgentFee;
            return this;
        }
    }

    /**
     * 是否加急
     */
    public enum UrgentFlag {
        /**
         * On the wire URGENT is "1" and NOT_URGENT is "2". addOrder, orderConfirm and
         * parseOrderMap do this mapping, not the enum itself.
         */
        URGENT(), NOT_URGENT()
    }

}
