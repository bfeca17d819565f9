/*
 * Holds the request plumbing the account and area managers inherit. postToServer wraps a command's
 * params in an envelope of common fields, serializes it with Gson and submits it to the gateway
 * through ProtocolClient. uploadPicture builds a multipart form around one image file for a
 * separate upload address. Common fields are read fresh on every call from app info, the current
 * or external account, the device id and the stored token. buildResponseFromJson builds a
 * BaseResponse from raw JSON with a chosen success or network-error code.
 */
package com.drarinor.chinapost.biz.net.netManager;

import android.text.TextUtils;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.AppContext;
import com.drarinor.chinapost.bean.AppBaseConfig;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.BaseResponse2;
import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;
import com.drarinor.chinapost.biz.callback.SubmitCallback;
import com.drarinor.chinapost.biz.init.AppConfigLoader;
import com.drarinor.chinapost.biz.net.protocol.ProtocolClient;
import com.drarinor.chinapost.biz.net.protocol.ProtocolCode;
import com.drarinor.chinapost.biz.dao2.AccountManager;
import com.drarinor.chinapost.biz.pref.PreferenceKeys;
import com.drarinor.chinapost.biz.util.ExternalAppSetup;
import com.drarinor.chinapost.biz.util.config.ServerUrlConfig;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BaseNetManager {

    /**
     * Envelope keys written by buildCommonParams; subclasses reuse ACCOUNT_ID, DEVICE_ID and
     * UPDATE_TIME inside their own params.
     */
    public static final String ACCOUNT_ID = "accountId";
    public static final String DEVICE_ID = "deviceId";
    public static final String TOKEN = "token";
    public static final String VERSION = "version";
    public static final String CHANNEL = "channel";
    public static final String COMMAND = "command";
    public static final String PARAMS = "params";
    public static final String DEVICE_TYPE = "deviceType";
    public static final String USER_AGENT = "userAgent";

    public static final String ANDROID_PLATFORM = "Android";
    protected static final String ANDROID_OS = "Android";

    public static final String UPDATE_FLAG = "updateFlag";
    public static final String BIZ_STATUS_ONE = "1";
    public static final String STATUS_ONE = "1";
    public static final String CREATE_TIME = "createTime";
    public static final String UPDATE_TIME = "updateTime";

    public void postToServer(Map<String, Object> reqKey, String command, ProgressResponseCallback callback) {

        // The envelope is built fresh for each call and the caller's map is nested whole under
        // "params". The JSON is shaped like {version, channel, deviceType, accountId, deviceId,
        // token, command, params:{...}}.
        Map<String, Object> reqMap = buildCommonParams(command);

        reqMap.put(PARAMS, reqKey);

        // A new ProtocolClient is created for every request; no client is shared between calls.
        SubmitCallback submitCallback = new ProtocolClient();


        /*网关服务器地址*/
        String url = new ServerUrlConfig().getServerUrl() + "/appservice.gdo";

        /*将请求对象转换为json字符串*/
        Gson gson = new Gson();

        submitCallback.submit(url, gson.toJson(reqMap), callback);
    }

    /**
     * 获取公共参数
     */
    private Map<String, Object> buildCommonParams(String cammand) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(VERSION, AppInfoUtils.getAppVersion(AppContext.getInstance()));
        params.put(CHANNEL, AppInfoUtils.getChannel());
        params.put(DEVICE_TYPE, ANDROID_PLATFORM);

        // When ExternalAppSetup reports an external setup, its account id is used in place of the
        // locally loaded account. Otherwise loadAccount() must return an account, since its result
        // is dereferenced directly.
        if (ExternalAppSetup.isExternal()) {
            params.put(ACCOUNT_ID, ExternalAppSetup.getAccountId());
        } else {
            params.put(ACCOUNT_ID, AccountManager.loadAccount().getAccountId());
        }

        params.put(DEVICE_ID, AccountManager.getDeviceId());
        // The token is read from the same "token" preference that autoLogin and uploadPicture use.
        params.put(TOKEN, PreferenceKeys.getValue("token", ""));
        params.put(COMMAND, cammand);
        return params;
    }

    /**
     * 上传图片
     *
     * @param filePath 文件绝对路径（仅限一张图片）
     * @param type     图片类型
     * @param def      备用参数(未使用)
     */
    public void uploadPicture(String filePath, PictureType type, String def, ProgressResponseCallback callback) {
        String url = "";
        AppConfigLoader configLoader = new AppConfigLoader();
        AppBaseConfig appBaseConfig = configLoader.getAppBaseConfig("uploadPic");
        String modelValue = "";
        // The upload address comes from the "uploadPic" config entry; a missing entry or an empty
        // value falls back to the built-in address.
        if (appBaseConfig != null) {
            modelValue = appBaseConfig.getModelValue();
        }
        if (TextUtils.isEmpty(modelValue)) {
            url = "http://upload.example:9092/appmsg/appUploadPicture";
        } else {
            url = modelValue;
        }
        String accountId = AccountManager.getAccountId();
        String token = (String) PreferenceKeys.getValue("token", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put(ACCOUNT_ID, accountId);
        // The picture type travels as its two-digit code from PictureType.getValue.
        params.put("pictureType", PictureType.getValue(type));
        params.put("token", token);

        File file = new File(filePath);
        String fileName = file.getName();
        // 取得图片类型
        String fileType = "";
        // Only a lower-case ".png" ending gives image/png; "a.PNG" or "a.jpg" is sent as
        // application/octet-stream.
        if (fileName.endsWith(".png")) {
            fileType = "image/png";
        }
        if (fileType == null || fileType.equals("")) {
            fileType = "application/octet-stream";
        }

        String BOUNDARY = "---------------------------123821742118716"; //数据分隔线

        StringBuffer startData = new StringBuffer();
        StringBuffer endData = new StringBuffer();
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        // Each non-null field becomes one form-data part preceded by a boundary line, and HashMap
        // iteration decides the order of the parts.
        for (Map.Entry<String, String> entry : entrySet) {
            String name = entry.getKey();
            String value = entry.getValue();
            if (value == null) continue;

            startData.append("\r\n").append("--").append(BOUNDARY).append("\r\n");
            startData.append("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
            startData.append(value);
        }
        startData.append("\r\n").append("--").append(BOUNDARY).append("\r\n");
        // The file part is named pictureName and carries the file's own name. Its bytes are not
        // added here: the path goes to submitDetailed together with this header text and the
        // closing boundary in endData.
        startData.append("Content-Disposition: form-data; name=\"pictureName\"; filename=\"" + fileName + "\"\r\n").
                append("Content-Type:" + fileType + "\r\n\r\n");
        endData.append("\r\n").append("--").append(BOUNDARY).append("--").append("\r\n");

        new ProtocolClient().submitDetailed(url, startData.toString(), filePath, BOUNDARY, endData.toString(), callback);
    }

    /**
     * 异步上传图片
     *
     * @param compress 是否压缩
     */
    public void uploadPictureAsync(String filePath, boolean compress, ProgressResponseCallback callback) {
        // Hands this manager, the path, the compress flag and the callback to a new AsyncNetTask
        // and calls execute on it.
        new AsyncNetTask(this, filePath, compress, callback).execute();
    }


    public static enum PictureType {
        TOU_XIANG,
        XING_SHI_ZHENG_SHOU_YE,
        XING_SHI_ZHENG_FU_YE;

        /**
         * Maps each picture type to the two-digit code sent as pictureType; a null argument throws
         * NullPointerException at the switch.
         */
        public static String getValue(PictureType t) {
            String result = "";
            switch (t) {
                case TOU_XIANG:
                    result = "01";
                    break;
                case XING_SHI_ZHENG_SHOU_YE:
                    result = "02";
                    break;
                case XING_SHI_ZHENG_FU_YE:
                    result = "03";
                    break;
            }
            return result;
        }
    }

    /**
     * 根据json构造响应
     */
    public BaseResponse buildResponseFromJson(String json, boolean success) {
        BaseResponse response = new BaseResponse();
        String mockmsg;

        // The json text is inserted unquoted as data, so it must itself be valid JSON. For
        // example, success with {"a":1} parses {"msg":"","data":{"a":1}} and gives code RSP_OK
        // with an empty msg; failure gives RSP_NET and the fixed network-error message.
        if (success) {
            mockmsg = "{\"msg\":\"\",\"data\":" + json + "}";
            response.setCode(ProtocolCode.RSP_OK);
        } else {
            mockmsg = "{\"msg\":\"模拟接口：网络错误\",\"data\":" + json + "}";
            response.setCode(ProtocolCode.RSP_NET);
        }

        BaseResponse2 base = parseBaseResponseJsonByGson(mockmsg);

        response.setMsg(base.getMsg());
        response.setData(base.getData());

        return response;
    }

    private BaseResponse2 parseBaseResponseJsonByGson(String response) {
        BaseResponse2 base = new BaseResponse2();
        // On a parse exception the fresh object keeps an explanatory msg and an empty data map. If
        // Gson returns null, an empty BaseResponse2 is returned instead, so callers always get a
        // non-null object.
        try {
            Gson gson = new Gson();
            base = gson.fromJson(response, BaseResponse2.class);
        } catch (Exception e) {
            base.setMsg("fail to parseBaseResponseJsonByGson");
            base.setData(new HashMap<String, Object>());
        }

        if (base == null) {
            return new BaseResponse2();
        }

        return base;
    }

}
