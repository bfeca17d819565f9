package com.talvalio.http.network;

import android.text.TextUtils;

import com.drarinor.applib.util.StringUtils;
import com.talvalio.common.Constants.ViolationStatus;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.ViolationResult;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.entity.ViolationListTab;
import com.talvalio.model.manager.ViolationListTabManager;
import com.talvalio.model.manager.ViolationResultManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 违章查询（appgw.service.car.queryCarViolationList）：查询、解析并保存车辆的违章与违章页标签
 */
public class ViolationParser extends BaseApi {

    /**
     * 查询车辆违章；成功时保存到本地，服务端无更新时沿用本地的违章
     *
     * @param updateTime 上次查询时服务端给的时间，为空时查询全部
     */
    public static ViolationResult queryViolations(String carId, String carNumber, boolean isForceRefresh, String updateTime) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("carId", carId);
        params.put("carNumber", carNumber);
        // 查询类型(1:同步历史 2:同步最新)
        params.put("searchType", isForceRefresh ? "1" : "2");
        if (!TextUtils.isEmpty(updateTime)) {
            params.put("searchTime", updateTime);
        }
        BaseResponse response = postCommand(params, "appgw.service.car.queryCarViolationList");
        ViolationResult result = new ViolationResult();
        result.setCarId(carId);
        result.setCode(response.getCode());
        result.setText(response.getMsg());
        if (!"1000".equals(response.getCode())) {
            return result;
        }
        Map<String, Object> data = response.getData();
        ViolationResult local = ViolationResultManager.getViolationListResultsByCarId(carId);
        if ("1".equals(data.get("updateFlag")) || local == null) {
            result.setViolations(parseViolations((List) data.get("violationList")));
            result.setUpdateTimeServer(StringUtils.toSafeString(data.get("searchTime")));
        } else {
            result.setViolations(local.getViolations());
            result.setUpdateTimeServer(local.getUpdateTimeServer());
        }
        ViolationResultManager.resetViolationListResultByCarId(carId, result);
        if (data.get("tabList") instanceof List) {
            List<ViolationListTab> tabs = new ArrayList<ViolationListTab>();
            for (Object item : (List) data.get("tabList")) {
                tabs.add(parseTab(carId, (Map) item));
            }
            ViolationListTabManager.resetACarIdTabs(tabs);
        }
        return result;
    }

    /** 查询违章后车辆违章页的标签 */
    public static List<ViolationListTab> queryViolationTabs(String carId, String carNumber) {
        ViolationResult local = ViolationResultManager.getViolationListResultsByCarId(carId);
        queryViolations(carId, carNumber, false, local == null ? "" : local.getUpdateTimeServer());
        return ViolationListTabManager.getTabsByCarId(carId);
    }

    /** 只有违章一项的默认标签 */
    public static ViolationListTab createDefaultTab(String carId) {
        ViolationListTab tab = new ViolationListTab();
        tab.setCarId(carId);
        tab.setTabType("1");
        tab.setTabName("违章");
        tab.setShowNew("0");
        tab.setShowActivity("0");
        return tab;
    }

    public static List<Violation> parseViolations(List violationList) {
        List<Violation> violations = new ArrayList<Violation>();
        if (violationList == null) {
            return violations;
        }
        for (Object item : violationList) {
            Map map = (Map) item;
            Violation violation = new Violation();
            violation.setViolationId(s(map, "violationId"));
            violation.setCarNumber(s(map, "carNumber"));
            violation.setOccurTime(s(map, "occurTime"));
            violation.setLocation(s(map, "location"));
            violation.setReason(s(map, "reason"));
            violation.setFine(s(map, "fine"));
            violation.setDegree(s(map, "degree"));
            violation.setRealDegree(s(map, "realDegree"));
            violation.setCityName(s(map, "cityName"));
            violation.setCityId(s(map, "cityId"));
            violation.setCityCode(s(map, "cityCode"));
            violation.setCooperPoundage(s(map, "cooperPoundage"));
            violation.setCanProcess(s(map, "canProcess"));
            violation.setCanProcessMsg(s(map, "canProcessMsg"));
            violation.setProcessMsg(s(map, "processMsg"));
            violation.setHistoryStatus(s(map, "historyStatus"));
            violation.setAdditionalMsg(s(map, "additionalMsg"));
            violation.setViolationLocation(s(map, "violationLocation"));
            violation.setViolationCode(s(map, "violationCode"));
            violation.setBackendId(s(map, "backendId"));
            violation.setOrderId(s(map, "orderId"));
            violation.setNeedXingShiZheng(s(map, "needXingshizheng"));
            violation.setNeedJiaShiZheng(s(map, "needJiashizheng"));
            violation.setCanHandle(s(map, "canHandle"));
            violation.setFkdjUrl(s(map, "fkdjUrl"));
            violation.setArchive(s(map, "archive"));
            // 违章状态(0:待处理 1:已处理 2:处理中)
            String status = s(map, "violationStatus");
            violation.setViolationStatus("1".equals(status) ? ViolationStatus.HAS_HANGDLED
                    : "2".equals(status) ? ViolationStatus.HANDLING : ViolationStatus.WAIT_HANDLE);
            violations.add(violation);
        }
        return violations;
    }

    private static ViolationListTab parseTab(String carId, Map map) {
        ViolationListTab tab = new ViolationListTab();
        tab.setCarId(carId);
        tab.setTabType(s(map, "tabType"));
        tab.setTabName(s(map, "tabName"));
        tab.setTabUrl(s(map, "tabUrl"));
        tab.setShowNew(s(map, "showNew"));
        tab.setNewText(s(map, "newText"));
        tab.setShowActivity(s(map, "showActivity"));
        tab.setActivityText(s(map, "activityText"));
        tab.setActivityExtraText(s(map, "activityExtraText"));
        tab.setActivityUrl(s(map, "activityUrl"));
        tab.setUmengId(s(map, "umengId"));
        return tab;
    }

    private static String s(Map map, String key) {
        return StringUtils.toSafeString(map.get(key));
    }
}
