package com.talvalio.http.network;

import com.google.gson.Gson;
import com.talvalio.MainApplication;
import com.talvalio.common.analytics.ServerUrls;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.User;
import com.talvalio.model.manager.UserManager;
import com.talvalio.util.AppUtils;
import com.talvalio.util.protocol.HttpClientUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 网关请求的公共部分：服务器地址、公共参数、发送命令
 */
public class BaseApi {

    public static final Gson GSON = HttpClientUtil.GSON;

    /**
     * 服务器地址（服务器设置页可改）
     */
    public static String getServerHost() {
        return ServerUrls.getBaseUrl();
    }

    /**
     * 网关地址
     */
    public static String getServerUrl() {
        return getServerHost() + "/appgw/appservice.gdo";
    }

    /**
     * 加入公共参数：帐号、设备、令牌、版本、渠道
     */
    public static Map<String, Object> buildCommonParams(Map<String, Object> params) {
        User user = UserManager.getUser();
        params.put("accountId", user == null ? "" : user.getAccountId());
        params.put("deviceId", user == null ? "" : user.getDeviceId());
        params.put("token", UserManager.getToken());
        params.put("version", AppUtils.getVersionName(MainApplication.getInstance()));
        params.put("channel", AppUtils.getChannel());
        params.put("deviceType", "Android");
        return params;
    }

    /**
     * 发送命令并解析应答
     */
    public static BaseResponse postCommand(Map<String, Object> params, String command) {
        Map<String, Object> request = buildCommonParams(new HashMap<String, Object>());
        request.put("command", command);
        request.put("params", params);
        return HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), GSON.toJson(request)));
    }
}
