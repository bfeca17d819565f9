/*
 * Sends one gzip-compressed POST and returns a map whose code entry is the HTTP status as a
 * string. The connection gets fixed timeouts and headers, plus any entries in the headers map. The
 * response body is never read, and failures are placed in the map instead of being thrown.
 */
package com.drarinor.cxystatistics.network;

import com.drarinor.cxystatistics.util.gzip.GzipUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpClient {
    // 连接超时（毫秒）
    private static final int connectTimeoutMs = 10 * 1000;
    // 读操作超时（毫秒）
    private static final int readTimeoutMs = 15 * 1000;
    private Map<String, String> headers = new HashMap<>();
    private Map<String, String> extraHeaders = new HashMap<>();


    public Map<String,Object> post(String url, String params) {
        OutputStream outputStream;
        Map<String, Object> responseMap = new HashMap<>();
        HttpURLConnection connection = null;
        try {
            // getBytes uses the platform default charset, and any exception from here on is caught
            // below.
            byte[] postData = GzipUtils.compress(params.getBytes());
            URL restURL = new URL(url);
            connection = (HttpURLConnection) restURL.openConnection();
            connection.setConnectTimeout(connectTimeoutMs);
            connection.setReadTimeout(readTimeoutMs);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("content-type", "text/html");
            connection.setRequestMethod("POST");
            connection.addRequestProperty("Content-Encoding", "gzip");
            connection.addRequestProperty("Accept-Encoding","gzip");

            if(headers != null) {
                Set<String> headerKeys = headers.keySet();
                for(String key : headerKeys) {
                    connection.addRequestProperty(key, headers.get(key));
                }
            }

            outputStream = connection.getOutputStream();
            outputStream.write(postData, 0, postData.length);
            outputStream.flush();
            outputStream.close();
            // getResponseCode waits for the server's reply, so the 15-second read timeout applies
            // here. The status is stored as text, so 200 becomes "200".
            int code = connection.getResponseCode();
            responseMap.put("code", code+"");
        } catch (Exception e) {
            // Only a timeout sets a code. Any other exception returns an empty map, which
            // BehaviorRequest treats as failure.
            if(e instanceof SocketTimeoutException) {
                responseMap.put("code", ApiConstants.timeoutCode);
            }
        } finally {
            CloseUtils.close(null);
            CloseUtils.close(null);
            // connection is still null if the failure happened before openConnection, which is why
            // it is checked before disconnecting.
            if(connection != null) {
                connection.disconnect();
            }
        }
        return responseMap;
    }


}
