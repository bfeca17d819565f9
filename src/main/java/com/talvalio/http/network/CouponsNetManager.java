/*
 * Builds coupon requests and converts replies into Coupon objects. Each fetch method puts the
 * current user's account id into a parameter map and sends it, either through buildCommonParams
 * and HttpClientUtil or through the inherited postCommand, returning the raw BaseResponse.
 * parseCoupon is the one place where a field map becomes a Coupon. parseCouponList and
 * parseCouponGroups build on it and report failure with null rather than exceptions.
 */
package com.talvalio.http.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.NumberUtil;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.SelectCouponsTempViolation;
import com.talvalio.model.entity.Coupon;
import com.talvalio.model.manager.UserManager;
import com.talvalio.util.protocol.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("Duplicates")
public class CouponsNetManager extends BaseApi {

    public static final String KEY_COUPONS = "coupons";
    public static final String KEY_COUPON = "coupon";
    public static final String KEY_COUPON_ID = "couponId";
    public static final String KEY_INVALID_TIME = "invalidTime";
    public static final String KEY_ICON_URL = "iconUrl";
    public static final String KEY_COUPON_TITLE = "couponTitle";
    public static final String KEY_DESC = "desc";
    public static final String KEY_STATUS = "status";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_COUPON_AMT = "couponAmt";
    public static final String KEY_COUPON_TYPE = "couponType";
    public static final String KEY_BIZ_FLAG = "bizFlag";
    public static final String KEY_OVERDUE_FLAG = "overdueFlag";
    public static final String KEY_INSERT_TIME = "insertTime";
    public static final String KEY_DISCOUNT_DES = "discountDes";
    public static final String KEY_BIZ_URL = "bizUrl";

    private static final String TAG = "CouponsNetManager";

    public enum LoadCouponType {
        ALL,
        VIOLATION_LIMIT_COUPONS
    }

    /**
     * 获取优惠券列表
     */
    public static BaseResponse fetchCoupons(String carLicense, LoadCouponType type) {
        BaseResponse response;

        HashMap<String, Object> urlParams = new HashMap<>();
        HashMap<String, Object> bodyParams = new HashMap<>();

        // UserManager must have a user here, since its account id is read directly.
        bodyParams.put("accountId", UserManager.getUser().getAccountId());

        // VIOLATION_LIMIT_COUPONS sends bizFlag "2"; ALL and any other value send "1".
        switch (type) {
            case VIOLATION_LIMIT_COUPONS:
                bodyParams.put(KEY_BIZ_FLAG, "2");
                break;
            case ALL:
            default:
                bodyParams.put(KEY_BIZ_FLAG, "1");
                break;
        }

        Map<String, Object> paramsMap = buildCommonParams(urlParams);
        paramsMap.put("command", "appgw.service.user.queryUserCouponList");
        paramsMap.put("params", bodyParams);

        String json = GSON.toJson(paramsMap);

        response = HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), json));
        return response;
    }

    /**
     * Expects up to three groups under the keys "2", "1" and "3" and joins them in that order. A
     * map with two coupons under "1" and one under "3" gives a three-item list with the "1"
     * coupons first. A missing key or an empty string adds nothing.
     */
    public static List<Coupon> parseCouponGroups(Map<String, Object> datas) {

        List<Map<String, Object>> couponsFail = null;
        List<Map<String, Object>> couponsUnUse = null;
        List<Map<String, Object>> couponsUsed = null;

        List<Coupon> coupons = new ArrayList<>();

        List<Coupon> couponFailList;
        List<Coupon> couponUnUseList;
        List<Coupon> couponUsedList;

        boolean success = false;
        try {
            // An empty string marks an empty group. Any other non-list value makes the cast throw,
            // which leads to the catch, so the whole method returns null.
            couponsFail = "".equals(datas.get("2")) ? null : (List<Map<String, Object>>) datas.get("2");
            couponsUnUse = "".equals(datas.get("1")) ? null : (List<Map<String, Object>>) datas.get("1");
            couponsUsed = "".equals(datas.get("3")) ? null : (List<Map<String, Object>>) datas.get("3");

            couponFailList = new ArrayList<>();
            couponUnUseList = new ArrayList<>();
            couponUsedList = new ArrayList<>();

            // parseCouponList returns null when any entry in a group fails, so that group is
            // dropped while the others are still added.
            if (couponsFail != null)
                couponFailList = parseCouponList(couponsFail);
            if (couponsUnUse != null)
                couponUnUseList = parseCouponList(couponsUnUse);
            if (couponsUsed != null)
                couponUsedList = parseCouponList(couponsUsed);

            if (couponFailList != null && couponFailList.size() > 0)
                coupons.addAll(couponFailList);
            if (couponUnUseList != null && couponUnUseList.size() > 0)
                coupons.addAll(couponUnUseList);
            if (couponUsedList != null && couponUsedList.size() > 0)
                coupons.addAll(couponUsedList);

            success = true;
        } catch (Exception e) {
            AppLogger.logThrowable(TAG, e);
        }
        // Null tells the caller that parsing failed, as distinct from an empty list for a reply
        // with no coupons.
        coupons = success ? coupons : null;
        return coupons;
    }

    /**
     * 根据ID获取优惠券
     */
    public static BaseResponse fetchCouponById(String couponId) {

        Map<String, Object> datas = new HashMap<>();
        datas.put("accountId", UserManager.getUser().getAccountId());
        datas.put(KEY_COUPON_ID, couponId);
        // Unlike fetchCoupons, this request goes through the inherited postCommand with the body
        // map and the command name.
        return postCommand(datas, "appgw.service.user.queryCouponByCouponId");
    }

    /**
     * 分发优惠券
     */
    public static boolean distributeCoupon() {
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("accountId", UserManager.getUser().getAccountId());
        bodyParams.put("bizType", "01");
        bodyParams.put("deviceId", UserManager.getUser().getDeviceId());
        BaseResponse response = postCommand(bodyParams, "appgw.service.user.distributeCoupon");
        // With the literal first, a null code counts as failure instead of throwing; on failure
        // the server message is logged and false is returned.
        if ("1000".equals(response.getCode())) {
            return true;
        } else {
            AppLogger.error(response.getMsg());
            return false;
        }
    }

    /**
     * 获取订单优惠券列表
     */
    public static BaseResponse fetchOrderCoupons(@Nullable List<SelectCouponsTempViolation> violationList) {
        BaseResponse response;

        // An empty list replaces null, so violationInfos always holds a list in the request body.
        if (violationList == null) {
            violationList = new ArrayList<>();
        }

        HashMap<String, Object> urlParams = new HashMap<>();
        HashMap<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("accountId", UserManager.getUser().getAccountId());
        bodyParams.put("violationInfos", violationList);

        Map<String, Object> paramsMap = buildCommonParams(urlParams);
        paramsMap.put("command", "appgw.service.user.queryOrderCoupons");
        paramsMap.put("params", bodyParams);

        String json = GSON.toJson(paramsMap);

        response = HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), json));
        return response;
    }

    /**
     * All-or-nothing: if any entry fails, for example because an element is not a map, the partial
     * list is discarded and null is returned.
     */
    private static List<Coupon> parseCouponList(List<Map<String, Object>> couponsJsonList) {
        List<Coupon> couponList = new ArrayList<>();
        boolean success = true;
        try {
            for (int j = 0; j < couponsJsonList.size(); j++) {
                Map<String, Object> datas = couponsJsonList.get(j);
                Coupon coupon = parseCoupon(datas);
                couponList.add(coupon);
            }
        } catch (Exception e) {
            AppLogger.error(e.getMessage());
            success = false;
        }
        couponList = success ? couponList : null;
        return couponList;
    }

    @Nullable
    public static Coupon parseCouponResponse(BaseResponse response) {
        Coupon coupon = null;
        // Null when the response carries no data; otherwise the data map itself is read as one
        // coupon.
        Map<String, Object> data = response.getData();
        if (data != null) {
            coupon = parseCoupon(data);
        }
        return coupon;
    }

    @NonNull
    public static Coupon parseCoupon(@Nullable Map<String, Object> datas) {
        // Each field is an empty string when its key is missing or null, and otherwise the trimmed
        // toString of the value, so a numeric value keeps whatever text its number type prints.
        Coupon coupon = new Coupon();

        String couponId = "";
        String amount = "";
        String invalidTime = "";
        String iconurl = "";
        String title = "";
        String des = "";
        String state = "";
        String type = "";
        String overdueFlag = "";
        String insertTime = "";
        String discountDes = "";
        String bizUrl = "";

        if (datas.get(KEY_COUPON_ID) != null) {
            couponId = datas.get(KEY_COUPON_ID).toString().trim();
        }
        if (datas.get(KEY_AMOUNT) != null) {
            amount = datas.get(KEY_AMOUNT).toString().trim();
        }
        if (datas.get(KEY_INVALID_TIME) != null) {
            invalidTime = datas.get(KEY_INVALID_TIME).toString().trim();
        }
        if (datas.get(KEY_ICON_URL) != null) {
            iconurl = datas.get(KEY_ICON_URL).toString().trim();
        }
        if (datas.get(KEY_COUPON_TITLE) != null) {
            title = datas.get(KEY_COUPON_TITLE).toString().trim();
        }
        if (datas.get(KEY_DESC) != null) {
            des = datas.get(KEY_DESC).toString().trim();
        }
        if (datas.get(KEY_STATUS) != null) {
            state = datas.get(KEY_STATUS).toString().trim();
        }
        if (datas.get(KEY_COUPON_TYPE) != null) {
            type = datas.get(KEY_COUPON_TYPE).toString().trim();
        }
        if (datas.get(KEY_OVERDUE_FLAG) != null) {
            overdueFlag = datas.get(KEY_OVERDUE_FLAG).toString().trim();
        }
        if (datas.get(KEY_INSERT_TIME) != null) {
            insertTime = datas.get(KEY_INSERT_TIME).toString().trim();
        }
        if (datas.get(KEY_DISCOUNT_DES) != null) {
            discountDes = datas.get(KEY_DISCOUNT_DES).toString().trim();
        }
        if (datas.get(KEY_BIZ_URL) != null) {
            bizUrl = datas.get(KEY_BIZ_URL).toString().trim();
        }
        // Only the exact text "true" sets the overdue flag; "True", "1" or an empty value leave it
        // false.
        boolean flag = false;
        if (overdueFlag.equals("true")) {
            flag = true;
        }
        coupon.setId(couponId);
        coupon.setAmount(amount);
        coupon.setInsertTime(insertTime);
        coupon.setDiscountDes(discountDes);
        // The invalidTime value is the one stored through setValidtime.
        coupon.setValidtime(invalidTime);
        coupon.setIconurl(iconurl);
        coupon.setTitle(title);
        coupon.setDes(des);
        coupon.setState(state);
        coupon.setBizUrl(bizUrl);
        // The float returned by NumberUtil.parseFloat, called with 1.0F as its second argument, is
        // truncated to int, so a result of 2.0 or 2.7 is stored as "2".
        int intType = (int) NumberUtil.parseFloat(type, 1.0F);
        coupon.setType(intType + "");
        coupon.setIsOverDueFlag(flag);
        return coupon;
    }
}
