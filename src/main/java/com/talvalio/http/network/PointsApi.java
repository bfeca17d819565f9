/*
 * Sends the points-related gateway commands and parses their responses into model objects. Each
 * request method builds a wrapper with buildCommonParams, adds a command name and a params map,
 * and returns the parsed BaseResponse without checking its code. Most params maps are keyed by the
 * current user's accountId. The parse methods are separate static calls that take such a response.
 * They fall back to defaults when data is missing: an empty string, a total of "0", an empty
 * SignInInfo, an empty list or a fresh IntegralRecordHelper. Deserialisation errors are logged
 * rather than thrown.
 */
package com.talvalio.http.network;

import android.support.annotation.NonNull;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.StringUtils;
import com.talvalio.MainApplication;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.Integral;
import com.talvalio.model.IntegralRecordHelper;
import com.talvalio.model.IntegralRule;
import com.talvalio.model.entity.SignInInfo;
import com.talvalio.model.manager.UserManager;
import com.drarinor.applib.util.DeviceUtils;
import com.talvalio.util.protocol.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointsApi extends BaseApi {


    /**
     * Keys read from response data, plus pointsCodeKey, which is sent as a request param.
     */
    private static String totalPointsKey = "totalPoints",
            totalPointsTipKey = "totalPointsTip",
            pointsTaskListKey = "pointsTaskList",
            pointsCodeKey = "pointsCode",
            pointsDescKey = "pointsDesc",
            hasMoreKey = "hasMore",
            pointsHistoryListKey = "pointsHistoryList",
            tipKey = "tip";

    public static BaseResponse getTotalPoints() {
        Map paramWrapper = new HashMap();
        Map params = new HashMap();
        // getAccountId is called on whatever UserManager.getUser returns, so a current user must
        // exist before any method that sends accountId is called.
        params.put("accountId", UserManager.getUser().getAccountId());

        paramWrapper = buildCommonParams(paramWrapper);

        paramWrapper.put("command", "appgw.service.points.getTotalPoints");
        paramWrapper.put("params", params);
        return HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), GSON.toJson(paramWrapper)));
    }

    public static BaseResponse getSignupMsg() {
        Map paramWrapper = new HashMap();
        Map params = new HashMap();
        params.put("accountId", UserManager.getUser().getAccountId());

        paramWrapper = buildCommonParams(paramWrapper);

        paramWrapper.put("command", "appgw.service.points.getSignupMsg");
        paramWrapper.put("params", params);
        return HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), GSON.toJson(paramWrapper)));
    }

    public static BaseResponse getPointsTaskList() {
        Map paramWrapper = new HashMap();
        Map params = new HashMap();
        params.put("accountId", UserManager.getUser().getAccountId());

        paramWrapper = buildCommonParams(paramWrapper);

        paramWrapper.put("command", "appgw.service.points.getPointsTaskList");
        paramWrapper.put("params", params);
        return HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), GSON.toJson(paramWrapper)));
    }

    public static BaseResponse getPointsDesc(String code) {
        Map paramWrapper = new HashMap();
        Map params = new HashMap();
        // Only the task code is sent; this is the one request here without accountId.
        params.put(pointsCodeKey, code);

        paramWrapper = buildCommonParams(paramWrapper);

        paramWrapper.put("command", "appgw.service.points.getPointsDesc");
        paramWrapper.put("params", params);
        return HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), GSON.toJson(paramWrapper)));
    }

    public static BaseResponse getPointsHistoryList(int topCount) {
        Map paramWrapper = new HashMap();
        Map params = new HashMap();
        params.put("accountId", UserManager.getUser().getAccountId());
        // The count is sent as a string, so 20 becomes "20".
        params.put("topCount", topCount + "");

        paramWrapper = buildCommonParams(paramWrapper);

        paramWrapper.put("command", "appgw.service.points.getPointsHistoryList");
        paramWrapper.put("params", params);
        return HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), GSON.toJson(paramWrapper)));
    }

    /**
     * Reports completed tasks for this account and device, passing pointsCodes through as a single
     * string.
     */
    public static BaseResponse changePoints(String pointsCodes) {
        //accountId
        //deviceId
        //pointsCodes 任务编号
        Map paramWrapper = new HashMap();
        Map params = new HashMap();
        params.put("accountId", UserManager.getUser().getAccountId());
        params.put("deviceId", DeviceUtils.getDeviceId());
        params.put("pointsCodes", pointsCodes);

        paramWrapper = buildCommonParams(paramWrapper);

        paramWrapper.put("command", "appgw.service.points.changePoints");
        paramWrapper.put("params", params);
        return HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), GSON.toJson(paramWrapper)));
    }

    // tip
    @NonNull
    public static String parseTip(BaseResponse response) {
        Map<String, Object> data = response.getData();
        // Returns "" when data is null or lacks the tip key.
        return data != null && data.containsKey(tipKey) ? StringUtils.toSafeString(data.get(tipKey)) : "";
    }

    // pointsDesc
    @NonNull
    public static String parseDesc(BaseResponse response) {
        Map<String, Object> data = response.getData();
        // Same fallback as parseTip, applied to the pointsDesc key.
        return data != null && data.containsKey(pointsDescKey) ? StringUtils.toSafeString(data.get(pointsDescKey)) : "";
    }


    // totalPoints
    // totalPointsTip
    @NonNull
    public static Integral parseIntegral(BaseResponse response) {
        Map<String, Object> data = response.getData();
        // A missing total defaults to "0" and a missing tip to "", so a response without data
        // yields a total of "0" with an empty tip.
        String totalPoints = data != null && data.containsKey(totalPointsKey) ? StringUtils.toSafeString(data.get(totalPointsKey)) : "0";
        String totalPointsTip = data != null && data.containsKey(totalPointsTipKey) ? StringUtils.toSafeString(data.get(totalPointsTipKey)) : "";

        Integral integral = new Integral();
        integral.totalIntegral = totalPoints;
        integral.totalIntegralTip = totalPointsTip;

        return integral;
    }

    @NonNull
    public static SignInInfo parseSignInInfo(BaseResponse response) {
        SignInInfo signInInfo = null;
        try {
            // The data map is round-tripped through JSON so Gson can bind its keys to SignInInfo
            // fields. Both null data and any parsing exception fall back to a new SignInInfo.
            Map<String, Object> data = response.getData();
            if (response.getData() != null) {
                String jsonData = GSON.toJson(data);
                signInInfo = GSON.fromJson(jsonData, SignInInfo.class);
            }
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }

        return signInInfo == null ? new SignInInfo() : signInInfo;
    }

    @NonNull
    public static List<IntegralRule> parseIntegralRules(BaseResponse response) {
        List<IntegralRule> integralRuleList = null;
        try {
            if (response.getData() != null) {
                Map<String, Object> data = response.getData();

                if (data != null && data.containsKey(pointsTaskListKey)) {
                    // The pointsTaskList value is serialised back to JSON and parsed with the
                    // IntegralRuleListType token. The token keeps the element type, so the
                    // elements become IntegralRule objects rather than maps.
                    String jsonData = GSON.toJson(data.get(pointsTaskListKey));
                    integralRuleList = (List<IntegralRule>) GSON.fromJson(jsonData, new IntegralRuleListType().getType());
                }

            }
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }

        // A missing key, null data or a parse failure all produce an empty ArrayList.
        return integralRuleList == null ? new ArrayList<IntegralRule>() : integralRuleList;
    }

    @NonNull
    public static IntegralRecordHelper parseIntegralRecords(BaseResponse response) {
        IntegralRecordHelper integralRecordHelper = new IntegralRecordHelper();
        try {
            Map<String, Object> data = response.getData();
            if (data != null) {
                // hasMore is set whenever data exists, even if the key is absent.
                integralRecordHelper.setHasMore(StringUtils.toSafeString(data.get(hasMoreKey)));
                if (data.containsKey(pointsHistoryListKey)) {
                    Object histories = data.get(pointsHistoryListKey);
                    if (histories != null) {
                        String jsonData = GSON.toJson(histories);
                        // A missing or null history value leaves integralRecordList as the helper
                        // created it.
                        integralRecordHelper.integralRecordList = (List) GSON.fromJson(jsonData, new IntegralRecordListType().getType());
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }

        // The helper is always returned. After an exception it keeps whatever was set before the
        // failure, for example hasMore without records.
        return integralRecordHelper;
    }
}
