/*
 * Requests a car's violation records from the gateway and turns the reply into Violation objects.
 * queryCarViolations posts the car id, a search type and an optional search time. syncViolations
 * takes the reply map and either parses the returned list through parseViolations or, when the
 * server does not flag an update, falls back to the violations stored locally by
 * ViolationManager2. Both paths record the request time and update time in a ViolationUpdateInfo.
 * The string constants are the keys shared by request and reply maps.
 */
package com.drarinor.chinapost.biz.net.netManager;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.chinapost.bean.Car;
import com.drarinor.chinapost.bean.Violation;
import com.drarinor.chinapost.bean.ViolationStatus;
import com.drarinor.chinapost.bean.ViolationUpdateInfo;
import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;
import com.drarinor.chinapost.biz.dao2.ViolationManager2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 有关违章查询请求
 */
public class ViolationNetManager extends BaseNetManager {


    /**
     * 有关违章查询请求，服务器返回的数据字段
     */
    public static final String CITY_ID = "cityId";
    public static final String CITY_CODE = "cityCode";
    public static final String SEARCH_TYPE = "searchType";
    public static final String SEARCH_TIME = "searchTime";
    public static final String BACKEND_ID = "backendId";
    public static final String UPDATE_FLAG2 = "updateFlag";
    public static final String VIOLATION_CODE = "violationCode";
    public static final String NEED_XINGSHIZHENG = "needXingshizheng";
    public static final String NEED_JIASHIZHENG = "needJiashizheng";
    private static final String LOG_TAG = "ViolationNetManager";


    /**
     * 查询车辆违章，返回的数据字段
     */
    public static final String CAR_ID = "carId";
    public static final String CAR_NUMBER = "carNumber";
    public static final String VIOLATION_ID = "violationId";
    public static final String OCCUR_TIME = "occurTime";
    public static final String POUNDAGE = "poundge";
    public static final String VIOLATION_LIST = "violationList";
    public static final String LOCATION = "location";
    public static final String REASON = "reason";
    public static final String FINE = "fine";
    public static final String VIOLATION_STATUS = "violationStatus";
    public static final String DEGREE = "degree";
    public static final String REAL_DEGREE = "realDegree";
    public static final String LATE_FINE = "lateFine";
    public static final String CITY_NAME = "cityName";
    public static final String ORDER_ID = "orderId";
    public static final String COOPER_POUNDAGE = "cooperPoundage";
    public static final String CAN_PROCESS = "canProcess";
    public static final String HISTORY_STATUS = "historyStatus";
    public static final String CAN_PROCESS_MSG = "canProcessMsg";
    public static final String PROCESS_MSG = "processMsg";
    public static final String USER_AGENT2 = "userAgent";
    public static final String ANDROID = "Android";
    public static final String ADDITIONAL_MSG = "additionalMsg";
    public static final String VIOLATION_LOCATION = "violationLocation";

    /**
     * 查询车辆违章信息
     *
     * @param car         车辆
     * @param searchTime  查询时间
     * @param isSyncOld   是否同步历史
     * @param callback    回调
     */
    public void queryCarViolations(final Car car, String searchTime, boolean isSyncOld, ProgressResponseCallback callback) {

        Map<String, Object> bizData = new HashMap<>();
        //查询类型(1:同步历史 2:同步最新)
        String searchType = isSyncOld ? "1" : "2";
        // car must not be null; its id is the only car field the request carries.
        bizData.put(CAR_ID, car.getCarId());
        bizData.put(SEARCH_TYPE, searchType);
        // TextUtils.isEmpty treats null and "" alike, so searchTime is sent only when it has
        // content; otherwise the key is left out rather than sent empty.
        if (!TextUtils.isEmpty(searchTime)) {
            bizData.put(SEARCH_TIME, searchTime);
        }
        postToServer(bizData, "appgw.service.car.queryCarViolationList", callback);

    }

    /**
     * 解析响应数据，同步违章数据
     *
     * @param car        车辆
     * @param updateTime 更新时间
     * @param violations 要同步到的数据列表
     * @param result     响应数据
     * @return
     */

    public boolean syncViolations(final Car car, String updateTime, List<Violation> violations, Map<String, Object> result) {
        // isOK becomes true only after one of the two branches finishes; any exception leaves it
        // false.
        boolean isOK = false;
        try {
            // A missing updateFlag gives null and takes the fallback branch; a non-String value
            // throws ClassCastException, which the catch below absorbs.
            String updateFlag = (String) result.get(UPDATE_FLAG2);
            ViolationUpdateInfo violationUpdateInfo = new ViolationUpdateInfo();
            violationUpdateInfo.setCarId(car.getCarId());
            Date date = new Date();
            // addDays(date, 0) leaves the date unchanged, so reqTime is the current time formatted
            // with FORMAT_MONTH_DAY_TIME.
            String nowTime = DateUtil.formatDate(DateUtil.addDays(date, 0), DateUtil.FORMAT_MONTH_DAY_TIME);
            violationUpdateInfo.setReqTime(nowTime);
            // When updateFlag equals "1", the reply's own list is used; any other value, such as
            // "0" or null, goes to the stored list instead.
            if ("1".equals(updateFlag)) {
                // On this branch the update info is saved only when the reply includes searchTime,
                // which then becomes the update time; without it nothing is saved.
                if (result.containsKey(SEARCH_TIME)) {
                    violationUpdateInfo.setUdpateTime(result.get(SEARCH_TIME).toString());
                    new ViolationManager2().saveUpdateInfo(violationUpdateInfo);
                }
                List<Map<String, Object>> violationMapList = null;
                // Without violationList, the null list makes parseViolations return an empty list,
                // so the call still succeeds with nothing added.
                if (result.containsKey(VIOLATION_LIST)) {
                    // The cast is unchecked; entries that are not maps throw ClassCastException
                    // inside parseViolations, which is caught below.
                    violationMapList = (List<Map<String, Object>>) result.get(VIOLATION_LIST);
                }
                violations.addAll(parseViolations(car, violationMapList));
            } else {
                // Here the caller's updateTime becomes the update time and is saved before the
                // stored violations for this car are read.
                violationUpdateInfo.setUdpateTime(updateTime);
                new ViolationManager2().saveUpdateInfo(violationUpdateInfo);
                violations.addAll(new ViolationManager2().getViolationsByCar(car.getCarId()));
            }
            isOK = true;
        } catch (Exception e) {
            AppLogger.logThrowable(LOG_TAG, e);
        }
        // On failure the whole list is cleared, including entries the caller put in before the
        // call, so callers never see a partial result.
        if (!isOK) {
            violations.clear();
        }
        return isOK;
    }


    /**
     * Maps each reply entry to a Violation; null or empty input yields a new empty list, never
     * null, and the car supplies only the car id.
     */
    public static List<Violation> parseViolations(Car car, List<Map<String, Object>> violationMapList) {
        List<Violation> violations = new ArrayList<>();
        if (violationMapList != null && violationMapList.size() > 0) {
            for (Map<String, Object> map : violationMapList) {
                // Each field defaults to "" when its key is absent; a key present with a null
                // value yields null, and a non-String value throws ClassCastException.
                String occurTime = "";
                if (map.containsKey(OCCUR_TIME)) {
                    occurTime = (String) map.get(OCCUR_TIME);
                }
                String location = "";
                if (map.containsKey(LOCATION)) {
                    location = (String) map.get(LOCATION);
                }

                String reason = "";
                if (map.containsKey(REASON)) {
                    reason = (String) map.get(REASON);
                }
                String fine = "";
                if (map.containsKey(FINE)) {
                    fine = (String) map.get(FINE);
                }
                String violationStatus = "";
                if (map.containsKey(VIOLATION_STATUS)) {
                    violationStatus = (String) map.get(VIOLATION_STATUS);
                }
                String degree = "";
                if (map.containsKey(DEGREE)) {
                    degree = (String) map.get(DEGREE);
                }
                String realDegree = "";
                if (map.containsKey(REAL_DEGREE)) {
                    realDegree = (String) map.get(REAL_DEGREE);
                }
                String cityName = "";
                if (map.containsKey(CITY_NAME)) {
                    cityName = (String) map.get(CITY_NAME);
                }
                String cooperPoundage = "";
                if (map.containsKey(COOPER_POUNDAGE)) {
                    cooperPoundage = (String) map.get(COOPER_POUNDAGE);
                }
                String canProcess = "";
                if (map.containsKey(CAN_PROCESS)) {
                    canProcess = (String) map.get(CAN_PROCESS);
                }
                String historyStatus = "";
                if (map.containsKey(HISTORY_STATUS)) {
                    historyStatus = (String) map.get(HISTORY_STATUS);
                }
                String canProcessMsg = "";
                if (map.containsKey(CAN_PROCESS_MSG)) {
                    canProcessMsg = (String) map.get(CAN_PROCESS_MSG);
                }
                String violationId = "";
                if (map.containsKey(VIOLATION_ID)) {
                    violationId = (String) map.get(VIOLATION_ID);
                }
                String additionalMsg = "";
                if (map.containsKey(ADDITIONAL_MSG)) {
                    additionalMsg = (String) map.get(ADDITIONAL_MSG);
                }
                String processMsg = "";
                if (map.containsKey(PROCESS_MSG)) {
                    processMsg = (String) map.get(PROCESS_MSG);
                }
                String violationLocation = "";
                if (map.containsKey(VIOLATION_LOCATION)) {
                    violationLocation = (String) map.get(VIOLATION_LOCATION);
                }
                String cityCode = "";
                if (map.containsKey(CITY_CODE)) {
                    cityCode = (String) map.get(CITY_CODE);
                }
                String cityId = "";
                if (map.containsKey(CITY_ID)) {
                    cityId = (String) map.get(CITY_ID);
                }
                String orderId = "";
                if (map.containsKey(ORDER_ID)) {
                    orderId = (String) map.get(ORDER_ID);
                }
                String violationCode = "";
                if (map.containsKey(VIOLATION_CODE)) {
                    violationCode = (String) map.get(VIOLATION_CODE);
                }
                String backId = "";
                if (map.containsKey(BACKEND_ID)) {
                    backId = (String) map.get(BACKEND_ID);

                }
                String needJiaShiZheng = "";
                if (map.containsKey(NEED_JIASHIZHENG)) {
                    needJiaShiZheng = (String) map.get(NEED_JIASHIZHENG);
                }
                Violation violation = new Violation();
                violation.setOccurTime(occurTime);
                violation.setLocation(location);
                violation.setReason(reason);
                violation.setFine(fine);
                // The raw status string is converted by ViolationStatus.parseType, so an absent
                // status reaches it as "".
                violation.setViolationStatus(ViolationStatus.parseType(violationStatus));
                violation.setDegree(degree);
                violation.setRealDegree(realDegree);
                violation.setCityName(cityName);
                violation.setCooperPoundage(cooperPoundage);
                // canProcess and needJiaShiZheng become true only for exactly "1"; "0", "", "true"
                // or null all give false.
                violation.setCanProcess("1".equals(canProcess));
                violation.setProcessMsg(processMsg);
                violation.setHistoryStatus(historyStatus);
                violation.setViolationId(violationId);
                violation.setAdditionalMsg(additionalMsg);
                violation.setViolationLocation(violationLocation);
                violation.setCityId(cityId);
                violation.setCityCode(cityCode);
                violation.setOrderId(orderId);
                violation.setViolationCode(violationCode);
                violation.setBackendId(backId);
                violation.setNeedJiaShiZheng("1".equals(needJiaShiZheng));
                // The car id always comes from the car argument, whatever carId the entry itself
                // may contain.
                violation.setCarId(car.getCarId());
                violations.add(violation);
            }
        }
        return violations;

    }

}
