/*
 * Asks the gateway for the hot-fix patch matching this app's version name and turns the response
 * data into a HotfixVersion. getHotfixVersion sends the fixed app name and the version name read
 * from MainApplication, and returns the raw response. parseHotfixVersion then copies the fields
 * present in the response's data map. The two are independent static calls, so the caller decides
 * whether to parse a failed response.
 */
package com.talvalio.http.network;

import com.drarinor.applib.util.NumberUtil;
import com.talvalio.MainApplication;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.HotfixVersion;
import com.talvalio.util.AppUtils;
import com.talvalio.util.protocol.HttpClientUtil;

import java.util.HashMap;
import java.util.Map;

public class HotfixApi extends BaseApi {

    /**
     * Keys used in the request and response maps, plus the fixed app name value sent as appName.
     */
    public final static String appNameKey = "appName",
            appIdValue = "cxycwz",
            appVersionKey = "appVersion",
            apatchNameKey = "apatchName",
            downLoadUrlKey = "downLoadUrl",
            validKey = "valid",
            apatchVersionKey = "apatchVersion";

    public static BaseResponse getHotfixVersion() {
        Map paramWrapper = new HashMap();
        Map params = new HashMap();
        params.put(appNameKey, appIdValue);
        params.put(appVersionKey, AppUtils.getVersionName(MainApplication.getInstance()));

        paramWrapper = buildCommonParams(paramWrapper);

        paramWrapper.put("command", "appgw.service.appService.getHotFixVersion");
        paramWrapper.put("params", params);
        return HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), GSON.toJson(paramWrapper)));
    }

    /**
     * Only keys present in data are copied, and absent ones leave the HotfixVersion fields as
     * constructed. A null data map yields a bare HotfixVersion.
     */
    public static HotfixVersion parseHotfixVersion(BaseResponse response) {
        HotfixVersion version = new HotfixVersion();
        Map<String, Object> data = response.getData();

        if (data != null) {
            if (data.containsKey(apatchNameKey)) {
                // Values are cast to String, so a non-string value throws ClassCastException out
                // of this method.
                version.setApatchName((String) data.get(apatchNameKey));
            }

            if (data.containsKey(downLoadUrlKey)) {
                version.setDownLoadUrl((String) data.get(downLoadUrlKey));
            }

            if (data.containsKey(validKey)) {
                // Only a parsed value of 1 marks the patch valid: "1" gives VALID, while "0" or
                // "2" gives INVALID.
                if (NumberUtil.parseInt((String) data.get(validKey), 0) == 1) {
                    version.setValid(HotfixVersion.Valid.VALID);
                } else {
                    version.setValid(HotfixVersion.Valid.INVALID);
                }
            }

            if (data.containsKey(apatchVersionKey)) {
                version.setApatchVersion((String) data.get(apatchVersionKey));
            }
        }

        return version;
    }

}
