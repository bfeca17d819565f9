/*
 * Wraps a plaintext request JSON in an envelope holding the protocol version, the key version and
 * the ciphertext, posts it gzipped through HttpClientManager, and turns the reply map back into
 * plain JSON or into an error JSON. Encryption and decryption both use the key value held in
 * SPManager. refreshKey replaces that key and version through the same sendCommand path, so
 * requests after a successful refresh use the new key. Every error JSON built here has the fields
 * code, msg and data, and data is an empty object.
 */
package com.talvalio.util.protocol;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.google.gson.Gson;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.analytics.ServerUrls;
import com.talvalio.common.manager.SPManager;
import com.talvalio.http.HttpClientManager;
import com.talvalio.http.network.BaseApi;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.GetKeyResult;
import com.talvalio.util.crypto.CipherUtil;
import com.talvalio.util.crypto.TripleDesUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 抓取数据的处理类。
 */
public class HttpClientUtil {
    /**
     * 协议key——数据结果状态
     */
    public static final String CODE_KEY = "code";
    /**
     * 协议key——数据结果返回异常时的异常消息
     */
    public static final String MSG_KEY = "msg";
    /**
     * 协议key——具体的业务数据
     */
    public static final String DATA_KEY = "data";
    public static final String KEY_VERSION_KEY = "keyVersion";
    public static final String PROTOCOL_VERSION_KEY = "protocolVersion";
    /**
     * 加密秘钥过期
     */
    public static final String CODE_INVALID_KEY = "900";
    /**
     * 网络异常
     */
    public static final String CODE_NET_ERROR = "900";
    /**
     * 返回数据为空
     */
    public static final String CODE_EMPTY_DATA = "901";
    public static final String CODE_SUCCESS = "1000";

    public static final String CODE_ERROR_4001 = "4001";
    public static final String CODE_ERROR_4002 = "4002";
    /**
     * LogTag
     */
    private static final String TAG = "ProtocolUtil";

    /**
     * 将请求数据加密后发送到服务端，并解析服务端返回的数据。
     *
     * @param url     协议URL
     * @param request 请求数据
     * @return String 服务端返回的数据
     */
    public static String sendCommand(String url, String request) {
        AppLogger.info(TAG, "Command:" + url);
        String encodedRequest = encodeRequest(request);
        HttpClientManager httpClient = new HttpClientManager();
        // postGzip yields a map whose code and data fields decodeResponse reads; a non-200 code
        // comes back as an error JSON, not as an exception.
        String json = decodeResponse(httpClient.postGzip(url, encodedRequest));
        AppLogger.info(TAG, "request:" + request);
        AppLogger.info(TAG, "Response" + json);
        return json;

    }

    /**
     * 请求数据加密、压缩处理(组装数据结构)
     *
     * @param reqData 请求数据
     * @return 加密后的请求数据
     */
    public static String encodeRequest(String reqData) {
        Map<String, String> request = new HashMap<String, String>();
        // 数据加密
        String encryptData = CipherUtil.encrypt(SPManager.getDecryptedTime(), reqData);
        request.put(PROTOCOL_VERSION_KEY, "1.0");
        request.put(KEY_VERSION_KEY, SPManager.getCheck());
        request.put(DATA_KEY, encryptData);
        // Gives a flat object such as
        // {"protocolVersion":"1.0","keyVersion":...,"data":<ciphertext>}; field order follows
        // HashMap iteration.
        return GSON.toJson(request);
    }

    /**
     * 从服务端返回的数据结构中解析出接口数据(如果异常则进行异常处理)
     *
     * @param requestService 服务端返回的应答数据
     * @return 剥离结构后的应答数据
     */
    public static String decodeResponse(Map<String, String> requestService) {

        HashMap<String, String> json_class_root = new HashMap<>();
        Map<String, String> parsedData = new HashMap<String, String>();
        String json_value = null;

        // A missing code falls to the last branch, where buildErrorResponse maps the empty code to
        // 900.
        if (null != requestService.get(CODE_KEY)) {
            if ("200".equals(requestService.get(CODE_KEY))) {
                try {
                    // The outer data field is itself a JSON string, and the map parsed from it
                    // must in turn hold a data field with the ciphertext.
                    parsedData = GSON.fromJson(requestService.get(DATA_KEY),
                            requestService.getClass());
                } catch (Exception e) {
                    // On a parse failure parsedData keeps its empty initial map, so the emptiness
                    // check below returns the 901 empty-data error.
                    AppLogger.warn("", e);
                    buildErrorResponse(requestService.get(CODE_KEY));
                }
                // 若直接就是Data，没有data的key，则认定为数据为空错误
                if (parsedData == null || TextUtils.isEmpty(parsedData.get(DATA_KEY))) {
                    // Example: an outer data of {} gives {code: 901, msg: the net_error text,
                    // data: {}}.
                    json_value = buildErrorResponse(CODE_EMPTY_DATA);
                } else {
                    // 数据解密
                    json_value = CipherUtil.decrypt(
                            SPManager.getDecryptedTime(),
                            parsedData.get(DATA_KEY).toString());
                }
            } else if (CODE_INVALID_KEY.equals(requestService.get(CODE_KEY))) { // 密钥过期
                // 密钥过期标记
                AppLogger.error("parsedData", "invalid key");
                // The expired-key code 900 is passed through, so callers see the same code as a
                // network error.
                json_value = buildErrorResponse(requestService.get(CODE_KEY));
            } else {
                // 组装错误信息
                json_value = buildErrorResponse(requestService.get(CODE_KEY));
            }
        } else {
            // 组装错误信息
            json_value = buildErrorResponse(requestService.get(CODE_KEY));

        }
        // This is null only when decryption returned null; the caller then gets {} instead of
        // null.
        if (json_value == null) {
            // 默认返回空的JSON数据
            json_value = GSON.toJson(json_class_root);
        }
        return json_value;
    }

    public static Gson GSON = new Gson();

    /**
     * 解析返回数据，获取BaseResponse 目前只考虑请求被正常返回，返回的数据结构有问题的情况.
     */
    public static BaseResponse parseBaseResponse(String json) {
        BaseResponse baseResponse = new BaseResponse();
        try {
            baseResponse = GSON.fromJson(json, BaseResponse.class);
        } catch (Exception e1) {
            AppLogger.logError(TAG, "An unknow error occur ", e1);
            // On malformed JSON the result carries code 901, the same value as CODE_EMPTY_DATA,
            // with an empty data map.
            baseResponse.setCode("901");
            baseResponse.setMsg("fail to parseBaseResponseJsonByGson");
            baseResponse.setData(new HashMap<String, String>());
        }
        // Gson returns null for empty input, so an empty string yields a blank BaseResponse rather
        // than null.
        if (null == baseResponse) {
            baseResponse = new BaseResponse();
        }
        return baseResponse;
    }

    /**
     * 错误信息的统一组装。错误码为空时按网络错误处理。
     */
    private static String buildErrorResponse(String errorCode) {
        // 如果错误码为空，则为网络原因。
        if (TextUtils.isEmpty(errorCode)) {
            // 网络访问出错
            errorCode = CODE_NET_ERROR;
        }
        // Whatever the code, msg is the net_error text, so code 4001 becomes {code: 4001, msg:
        // net_error text, data: {}}.
        Map<String, Object> saasError = new HashMap<String, Object>();
        String errorMessage = "";
        Map<String, Object> errorData = new HashMap<String, Object>();
        errorMessage = MainApplication
                .getResString(R.string.net_error);
        saasError.put(CODE_KEY, errorCode);
        saasError.put(MSG_KEY, errorMessage);
        saasError.put(DATA_KEY, errorData);
        // 重新组装数据结构，填入错误信息。
        return GSON.toJson(saasError);
    }

    /**
     * 请求数据加密包装
     */

    public static String wrapRequest(String request) {
        return encodeRequest(request);
    }

    /**
     * 从服务端获取新的加密秘钥
     *
     * @return 是否成功更新
     */
    public static boolean refreshKey() {
        final HashMap<String, Object> defaultMap = new HashMap<String, Object>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyVersion", SPManager.getCheck());
        // The command body is BaseApi's common parameters, plus the command name and params
        // holding the current key version.
        final Map<String, Object> base = BaseApi.buildCommonParams(defaultMap);
        base.put("command", "Protocol.getNewKeyVersion");
        base.put("params", params);
        // The request goes through sendCommand, so it is encrypted with the current key, and the
        // reply comes back already unwrapped or as an error JSON.
        String res = sendCommand(PROTOCOL_URL, GSON.toJson(base));
        HashMap<String, String> map = new HashMap<String, String>();
        Map response = GSON.fromJson(res, map.getClass());
        // Only code 1000 in the unwrapped payload is accepted; the 900 and 901 error JSONs from
        // decodeResponse fail here and return false.
        if ("1000".equals(response.get("code"))) {
            String data = response.get("data") + "";
            GetKeyResult getKeyResult = GSON.fromJson(data, GetKeyResult.class);
            if (getKeyResult.isSuccess()) {
                String key = getKeyResult.getKey();
                String version = getKeyResult.getVersion();
                SPManager.setNowTime(Calendar.getInstance()
                        .getTimeInMillis());
                try {
                    // If TripleDesUtil.encrypt throws, the key is stored exactly as the server
                    // returned it.
                    key = TripleDesUtil.encrypt(key);
                } catch (Exception e) {
                    AppLogger.logError(TAG, "", e);
                }
                // Key, version and success flag are all written before returning true, so the next
                // encodeRequest uses the new key and version.
                SPManager.setEncryptedTime(key);
                SPManager.setCheck(version);
                SPManager.setUpdateKeySuccess(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Computed once, when the class initializes, from ServerUrls.getBaseUrl() at that moment.
     */
    public static final String PROTOCOL_URL = ServerUrls
            .getBaseUrl() + "/protocol/protocol.gdo";
}
