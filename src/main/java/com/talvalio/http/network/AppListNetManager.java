package com.talvalio.http.network;

import com.talvalio.model.AppInfo;
import com.talvalio.model.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 需要统计安装情况的应用列表，及上报已安装的应用
 */
public class AppListNetManager extends BaseApi {

    public static BaseResponse fetchAppList() {
        return postCommand(new HashMap<String, Object>(), "appgw.service.appService.getAppList");
    }

    /** data.appList: [{packageName, configId}] */
    public static List<AppInfo> parseAppInfoList(BaseResponse response) {
        List<AppInfo> list = new ArrayList<AppInfo>();
        if ("1000".equals(response.getCode()) && response.getData().get("appList") instanceof List) {
            for (Object item : (List) response.getData().get("appList")) {
                Map map = (Map) item;
                AppInfo info = new AppInfo();
                info.packageName = String.valueOf(map.get("packageName"));
                info.configId = String.valueOf(map.get("configId"));
                list.add(info);
            }
        }
        return list;
    }

    public static BaseResponse uploadInstalledApps(List<String> configIds) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("configIds", configIds);
        return postCommand(params, "appgw.service.appService.uploadInstalledApps");
    }
}
