/*
 * Shared constants for the upload endpoint and result codes. successCode is compared with the
 * response code string, and timeoutCode is the code HttpClient reports on a socket timeout.
 */
package com.drarinor.cxystatistics.network;

import java.util.Map;

/***
 *
 * Description：
 */
public class ApiConstants {
    public static final String behaviorUrl = "http://stats.example:9591/userBehavior/behavior.gdo";  //用户行为数据上报接口
    public static final String successCode = "200";

    public static final String protocolVersionKey = "protocolVersion";
    public static final String msgKey = "msg";
    public static final String codeKey = "code";
    public static final String dataKey = "data";

    public static final String timeoutCode = "4002";

    public static Map<String, Object> send(String url, String params) {
        HttpClient httpClient = new HttpClient();
        // Each send uses a new HttpClient, and asResponse returns the map unchanged.
        return asResponse(httpClient.post(url, params));

    }

    public static Map<String,Object> asResponse(Map<String,Object> responseMap) {
        return responseMap;
    }
}
