/*
 * Sends requests in two forms and maps the server's replies onto ProtocolCode values. submit wraps
 * the payload in an encrypted JSON envelope, and DecryptResponseCallback handles the reply by
 * calling decryptResponse and then parseJson. submitDetailed passes the body through unchanged,
 * and MapResponseCallback handles the reply by calling parseMap directly. Encrypting the request
 * and decrypting the reply each read the key again from ProtocolConfig.loadConfig; no key is held
 * between calls.
 */
package com.drarinor.chinapost.biz.net.protocol;

import android.text.TextUtils;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.crypto.CipherUtils;
import com.drarinor.chinapost.AppResources;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.HttpRsp;
import com.drarinor.chinapost.bean.ProtocolKey;
import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;
import com.drarinor.chinapost.biz.callback.SubmitCallback;
import com.drarinor.chinapost.biz.net.http.HttpClient;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Client that support the encryption/decryption protocol.
 */
public class ProtocolClient implements SubmitCallback {

    public static final String PROTOCOL_VERSION_KEY = "protocolVersion";
    public static final String KEY_VERSION_KEY = "keyVersion";
    public static final String PARTNER_ID_KEY = "partnerId";
    public static final String DATA_KEY = "data";
    public static final String CODE_KEY = "code";
    public static final String TAG = "Protocol";

    /**
     * Server result codes are compared as trimmed strings in parseMap; any other present value
     * maps to RSP_TIMEOUT.
     */
    public static final String CODE_OK = "1000";
    public static final String CODE_TOKEN_INVALID = "4001";


    @Override
    public void submit(String url, String data, ProgressResponseCallback callback) {
        AppLogger.info(TAG, "send data:" + data);
        // HttpClient.query receives the envelope built by encryptRequest, not the plain data
        // logged above.
        String encryptData = encryptRequest(data);
        DecryptResponseCallback c = new DecryptResponseCallback(this, callback);
        new HttpClient().query(url, encryptData, c);
    }

    @Override
    public void submitDetailed(String url, String bizMethod, String bizVersion, String
            protocolVersion, String body, ProgressResponseCallback callback) {
        MapResponseCallback c = new MapResponseCallback(this, callback);
        new HttpClient().queryDetailed(url, bizMethod, bizVersion, protocolVersion, body, c);
    }

    /**
     * Classifies a reply map: code "1000" gives RSP_OK, "4001" gives RSP_TOKEN, and any other code
     * gives RSP_TIMEOUT. msg and data are copied when present. A null map, or any exception while
     * reading it, ends in RSP_TIMEOUT with the timeout text. A non-null map with no code key still
     * counts as parsed, and its code is left as BaseResponse sets it.
     */
    protected BaseResponse parseMap(Map result) {
        boolean isParsedSuccessful = false;
        BaseResponse response = new BaseResponse();
        try {
            if (result != null && result.containsKey(CODE_KEY)) {
                // Gson reads untyped numbers as Double, so a numeric code 1000 arrives as "1000.0"
                // and falls to RSP_TIMEOUT; only a string code matches.
                String code = result.get(CODE_KEY).toString().trim();
                if (CODE_OK.equals(code)) {
                    response.setCode(ProtocolCode.RSP_OK);
                } else {
                    if (CODE_TOKEN_INVALID.equals(code)) {
                        response.setCode(ProtocolCode.RSP_TOKEN);
                    } else {
                        response.setCode(ProtocolCode.RSP_TIMEOUT);
                    }
                }
            }
            if (result != null && result.containsKey("msg")) {
                String msg = result.get("msg").toString().trim();
                response.setMsg(msg);
            }
            if (result != null && result.containsKey(DATA_KEY)) {
                // The cast needs data to be a JSON object; an array or a string throws, and the
                // catch below turns the whole reply into RSP_TIMEOUT, even if a code was already
                // set.
                Map data = (Map) result.get(DATA_KEY);
                response.setData(data);
            }
            isParsedSuccessful = result != null;
        } catch (Exception e) {
            AppLogger.error(TAG, "parsedData error");
        }
        if (!isParsedSuccessful) {
            //如果解析不成功，可能是数据有问题，认为只是超时
            String msg = AppInfoUtils.getString(AppResources.StringRes2.epo_net_time_out);
            response.setCode(ProtocolCode.RSP_TIMEOUT);
            response.setMsg(msg);
        }
        return response;
    }

    /**
     * Parses decrypted JSON text into a map and delegates to parseMap. Malformed JSON is caught
     * here and reported as RSP_TIMEOUT, so the caller always gets a non-null response.
     */
    protected BaseResponse parseJson(String data) {
        Map<String, Object> result = new HashMap<>();
        BaseResponse response = new BaseResponse();
        //解析数据是否成功
        boolean isParseSuccess = false;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(data, result.getClass());
            response = parseMap(result);
            isParseSuccess = true;
        } catch (Exception e) {
            AppLogger.error(TAG, "parsedData error");
        }
        if (!isParseSuccess) {
            //如果解析不成功，可能是数据有问题，认为只是超时
            String msg = AppInfoUtils.getString(AppResources.StringRes2.epo_net_time_out);
            response.setCode(ProtocolCode.RSP_TIMEOUT);
            response.setMsg(msg);
        }
        return response;
    }

    /**
     * Builds the request envelope: the request text is encrypted with checksum under the current
     * config key, and the config's version string is sent as keyVersion beside the ciphertext.
     * Because a HashMap is used, the field order in the JSON is not fixed.
     */
    private String encryptRequest(String request) {
        Map<String, String> params = new HashMap<>();
        ProtocolKey config = ProtocolConfig.loadConfig();
        String data = CipherUtils.encryptWithChecksum(config.getKey(), request);
        params.put(PROTOCOL_VERSION_KEY, "1.0");
        params.put(KEY_VERSION_KEY, config.getVersion());
        params.put(PARTNER_ID_KEY, "YOUR_PARTNER_ID");
        params.put(DATA_KEY, data);
        Gson gson = new Gson();
        return gson.toJson(params);
    }

    /**
     * Reads the reply's JSON envelope, takes its data string and decrypts it with the current
     * config key. Instead of throwing, it returns null when the body is not an object, when data
     * is missing, empty or not a string, or when decryption fails.
     */
    public static String decryptResponse(HttpRsp response) {
        String data = null;
        Map<String, Object> result = new HashMap<>();
        Gson gson = new Gson();
        AppLogger.debug(TAG, response.getData());
        try {
            result = gson.fromJson(response.getData(), result.getClass());
            if (result != null
                    && !TextUtils.isEmpty((String) result.get(DATA_KEY))) {
                String msg = (String) result.get(DATA_KEY);
                data = CipherUtils.decryptWithChecksum(ProtocolConfig.loadConfig().getKey(),
                        msg.toString());
            }
        } catch (Exception e) {
            AppLogger.logThrowable(TAG,e);
        }
        return data;
    }

}
