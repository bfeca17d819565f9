/*
 * Sends HTTP requests with HttpURLConnection and the project's HttpConnector, and returns response
 * bodies as bytes, strings or a code/data map. fetchSigned and fetchDecrypted append an encrypted,
 * URL-encoded timestamp to the URL, send a key header value through HttpConnector, and pass
 * non-503 bodies through CipherUtil. postBytes and postGzip add version, channel and
 * caller-supplied headers, then store every Set-Cookie name/value pair in one cookie map that
 * lasts for the life of the instance. The static upload methods read server and account values
 * from AppBaseSettingManager or UserManager and send a picture either as encrypted JSON or as a
 * multipart form.
 */
package com.talvalio.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.google.gson.Gson;
import com.talvalio.MainApplication;
import com.talvalio.common.manager.SPManager;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.ImageEntity;
import com.talvalio.model.ImagePostEntity;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.util.AppUtils;
import com.talvalio.util.StreamUtils;
import com.talvalio.util.crypto.AesCipher;
import com.talvalio.util.crypto.Base64Coder;
import com.talvalio.util.crypto.CipherUtil;
import com.talvalio.util.gzip.GzipUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpClientManager {
    private static final String TAG = HttpClientManager.class.getSimpleName();

    /**
     * Extra headers added after the built-in ones by postBytes and postGzip. addRequestProperty
     * appends, so a name that matches a built-in header is sent with both values.
     */
    private Map<String, String> requestHeaders = new HashMap<>();
    /**
     * Filled by postBytes and postGzip from Set-Cookie response headers. A later cookie with the
     * same name replaces the earlier value, so the map holds the latest value for each name.
     */
    private Map<String, String> cookies = new HashMap<>();

    /**
     * Put under KEY_CODE by postGzip only when the request fails with a SocketTimeoutException, so
     * callers can tell a timeout from an HTTP status.
     */
    public static final String CODE_TIMEOUT = "4002";

    /**
     * The two keys of the map that postGzip returns: the status code as text, and the decompressed
     * body.
     */
    public static final String KEY_CODE = "code";
    public static final String KEY_DATA = "data";

    /**
     * Default timeouts for the POST methods. The connect value is also passed to HttpConnector,
     * and the upload methods use a longer 30 s read timeout.
     */
    private static final int READ_TIMEOUT_MS = 15000;
    private static final int CONNECT_TIMEOUT_MS = 10000;


    /**
     * Builds the URL from url plus an encrypted token of the current time, then runs a GET through
     * HttpConnector. On 503 it returns the error body. On any other status it returns the body
     * after CipherUtil.decryptIfKeyPresent has processed it, using the same SPManager value that
     * encrypted the token.
     */
    public byte[] fetchSigned(String url) {
        byte[] ret = null;
        // This value is handed to HttpConnector as its key argument. The URL token is encrypted
        // separately, with SPManager.getDecryptedTime().
        String key = SPManager.getCheck();
        Calendar calendar = Calendar.getInstance();
        // Date.toString() gives text such as "Mon Jan 05 10:00:00 GMT 2015". It is encrypted and
        // URL-encoded, then appended with no separator, so url must already end where the token
        // belongs.
        String plainText = calendar.getTime().toString();
        String en = CipherUtil.encrypt(SPManager.getDecryptedTime(), plainText);
        String enc = URLEncoder.encode(en);
        String urlFinal = url + "" + enc;
        HttpConnector connector = new HttpConnector("GET", urlFinal, CONNECT_TIMEOUT_MS, key);
        // applyConfig is called before getResponseCode, so the connector is configured before the
        // response is read.
        connector.applyConfig();
        String responseState = null;
        // A 503 is treated as a server message rather than encrypted data: the error stream is
        // read and no decryption is attempted.
        if (503 == connector.getResponseCode()) {
            byte[] data = connector.readErrorBytes();
            responseState = new String(data);
            // Only the exact text "invalid key" is wrapped in the invalid_key element. Any other
            // 503 body is returned as it was received.
            if ("invalid key".equals(responseState)) {
                responseState = "<invalid_key>invalid key</invalid_key>";
            }
            ret = responseState.getBytes();
        } else {
            try {
                ret = connector.readBytes();
                responseState = new String(ret);
                // If readBytes throws, ret stays null. If decryption throws, ret still holds the
                // raw bytes already read. In both cases the catch logs the error and disconnect is
                // skipped.
                responseState = CipherUtil.decryptIfKeyPresent(SPManager.getDecryptedTime(), responseState);
                ret = responseState.getBytes();
                connector.getConnection().disconnect();
            } catch (Exception e) {
                AppLogger.logThrowable("", e);
            }
        }
        return ret;
    }

    /**
     * Plain GET with no key through HttpConnector. It returns the body only when the status is
     * 200. Any other status, or a read failure, returns null.
     */
    @Nullable
    public static byte[] httpGet(String url) {
        byte[] result = null;

        HttpConnector connector = new HttpConnector("GET", url, CONNECT_TIMEOUT_MS, "");
        connector.applyConfig();

        //正常返回
        if (200 == connector.getResponseCode()) {
            try {
                result = connector.readBytes();
                connector.getConnection().disconnect();
            } catch (Exception e) {
                AppLogger.logThrowable("", e);
            }
        }
        return result;
    }

    /**
     * POSTs the given bytes as-is and returns the full response body. Any exception, including an
     * error status whose input stream cannot be opened, is logged and null is returned.
     */
    public byte[] postBytes(String urlPath, byte[] postContent) {
        // Concatenating a byte[] logs the array reference, not its contents.
        AppLogger.debug(TAG, "httpPost2>>>url = " + urlPath + "postContent = " + postContent);
        HttpURLConnection connection = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            URL url = new URL(urlPath);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("content-type", "text/html");
            connection.setRequestMethod("POST");

            String version = AppUtils.getVersionName(MainApplication.getInstance());
            String channel = AppUtils.getChannel();
            connection.addRequestProperty("Version", version);
            connection.addRequestProperty("Channel", channel);
            // UserManager.getUser() is called on every request. The deviceId header is sent only
            // by this method, not by postGzip.
            connection.addRequestProperty("deviceId", UserManager.getUser().getDeviceId());

            if (requestHeaders != null) {
                for (String key : requestHeaders.keySet()) {
                    connection.addRequestProperty(key, requestHeaders.get(key));
                }
            }
            // The body must be written and closed before getResponseCode, which is the call that
            // sends the request and waits for the reply.
            connection.getOutputStream().write(postContent, 0, postContent.length);
            connection.getOutputStream().flush();
            connection.getOutputStream().close();

            // The code is only logged. getInputStream throws IOException for error statuses such
            // as 404 or 500, so those cases end in the catch block.
            final int responseCode = connection.getResponseCode();
            AppLogger.debug(TAG, "httpPost2>>>url = " + urlPath + ", response code = " + responseCode);

            in = connection.getInputStream();
            out = new ByteArrayOutputStream();
            int len = 0;
            byte[] buf = new byte[1024];
            while ((len = in.read(buf, 0, 1024)) != -1) {
                out.write(buf, 0, len);
            }

            // Cookies are parsed only after the body has been fully read. The attributes after the
            // first ';' are dropped and the pair is split at the first '='.
            Map<String, List<String>> fields = connection.getHeaderFields();
            for (String key : fields.keySet()) {
                List<String> vals = fields.get(key);
                for (int index = 0; index < vals.size(); index++) {
                    String val = vals.get(index);
                    if ("Set-Cookie".equals(key)) {
                        String[] ps = val.split(";");
                        // Example: "sid=a=b; Path=/" gives ps[0]="sid=a=b", which splits into kv =
                        // {"sid", "a=b"}. A value with no '=' makes kv[1] throw, so the whole call
                        // returns null even though the body was read.
                        String[] kv = ps[0].split("=", 2);
                        cookies.put(kv[0], kv[1]);
                    }
                }
            }

            return out.toByteArray();

        } catch (final Exception e) {
            AppLogger.logThrowable("", e);
        } finally {
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }

        }
        return null;
    }

    /**
     * Stored headers are kept for every later postBytes and postGzip call on this instance. There
     * is no remove method, and putting the same name again replaces its value.
     */
    public void addHeader(String name, String value) {
        if (null == requestHeaders) {
            requestHeaders = new HashMap<>();
        }
        requestHeaders.put(name, value);
    }

    /**
     * Returns the live internal map, not a copy, so changes by the caller affect later reads.
     */
    public Map<String, String> getCookies() {
        return cookies;
    }

    /**
     * Gzips postContent, POSTs it, and returns a map instead of throwing. On 200 it holds code
     * plus the decompressed body. Example: a 404 gives only {code:"404"}. A timeout gives only
     * {code:"4002"}. Any other exception gives an empty map, because KEY_CODE is put only as the
     * last step of the try block.
     */
    public Map<String, String> postGzip(String urlPath, String postContent) {
        Map<String, String> map = new HashMap<>();
        AppLogger.debug(TAG, "httpPost2>>>url = " + urlPath + "postContent = " + postContent);
        HttpURLConnection connection = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            byte[] postData = postContent.getBytes();
            byte[] en = GzipUtils.compress(postData);
            URL url = new URL(urlPath);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("content-type", "text/html");
            connection.setRequestMethod("POST");
            String version = AppUtils.getVersionName(MainApplication.getInstance());
            String channel = AppUtils.getChannel();
            connection.addRequestProperty("Version", version);
            connection.addRequestProperty("Channel", channel);
            connection.addRequestProperty("Content-Encoding", "gzip");
            connection.addRequestProperty("Accept-Encoding", "gzip");
            if (requestHeaders != null) {
                for (String key : requestHeaders.keySet()) {
                    connection.addRequestProperty(key, requestHeaders.get(key));
                }
            }

            connection.getOutputStream().write(en, 0, en.length);
            connection.getOutputStream().flush();
            connection.getOutputStream().close();

            final int responseCode = connection.getResponseCode();
            AppLogger.debug(TAG, "httpPost2>>>url = " + urlPath + ", response code = " + responseCode);
            // Only a 200 reply is read. For other statuses the input stream is never opened, so no
            // IOException comes from the body.
            if (HttpURLConnection.HTTP_OK == responseCode) {
                in = connection.getInputStream();
                out = new ByteArrayOutputStream();
                int len = 0;
                byte[] buf = new byte[1024];
                while ((len = in.read(buf, 0, 1024)) != -1) {
                    out.write(buf, 0, len);
                }

                Map<String, List<String>> fields = connection.getHeaderFields();
                for (String key : fields.keySet()) {
                    List<String> vals = fields.get(key);
                    for (int index = 0; index < vals.size(); index++) {
                        String val = vals.get(index);
                        if ("Set-Cookie".equals(key)) {
                            String[] ps = val.split(";");
                            String[] kv = ps[0].split("=", 2);
                            cookies.put(kv[0], kv[1]);
                        }
                    }
                }
                // If the reply is not valid gzip, decompress throws. The catch then leaves both
                // keys absent unless the exception is a SocketTimeoutException.
                map.put(KEY_DATA, new String(GzipUtils.decompress(out.toByteArray())));
            } else {
                // Status 900 still gets a KEY_DATA entry without reading a body, so callers can
                // check for the data key and also see code "900".
                if (900 == responseCode) {
                    map.put(KEY_DATA, "");
                }
            }

            map.put(KEY_CODE, responseCode + "");
        } catch (final Exception e) {
            AppLogger.logThrowable(TAG, e);

            if (e instanceof SocketTimeoutException) {
                //4002
                map.put(KEY_CODE, CODE_TIMEOUT);
            }

        } finally {
            // The streams are closed one by one so that a failure on one is logged and does not
            // stop the other close or the disconnect.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    AppLogger.logThrowable(TAG, e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    AppLogger.logThrowable(TAG, e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }

        }
        return map;
    }

    /**
     * Follows the same sequence as fetchSigned: a time token encrypted with
     * SPManager.getDecryptedTime(), 503 error text with the invalid-key wrapping, otherwise the
     * body passed through decryptIfKeyPresent.
     */
    public byte[] fetchDecrypted(String url) {
        byte[] ret = null;
        String key = SPManager.getCheck();
        Calendar calendar = Calendar.getInstance();
        String plainText = calendar.getTime().toString();
        String en = CipherUtil.encrypt(SPManager.getDecryptedTime(), plainText);
        String enc = URLEncoder.encode(en);
        String urlFinal = url + "" + enc;
        HttpConnector connector = new HttpConnector("GET", urlFinal, CONNECT_TIMEOUT_MS, key);
        connector.applyConfig();
        String responseState = null;
        if (503 == connector.getResponseCode()) {
            byte[] data = connector.readErrorBytes();
            responseState = new String(data);
            if ("invalid key".equals(responseState)) {
                responseState = "<invalid_key>invalid key</invalid_key>";
            }
            ret = responseState.getBytes();
        } else {
            try {
                ret = connector.readBytes();
                responseState = new String(ret);
                responseState = CipherUtil.decryptIfKeyPresent(SPManager.getDecryptedTime(), responseState);
                ret = responseState.getBytes();
                connector.getConnection().disconnect();
            } catch (Exception e) {
                AppLogger.logThrowable("", e);
            }
        }
        return ret;
    }

    /**
     * Builds a query string and GETs it. It returns the response lines joined without line breaks.
     * If an IOException occurs partway, it returns whatever was read before it.
     */
    public String getWithParams(String urlPath, Map<String, String> params) {
        BufferedReader reader = null;
        String result = "";
        StringBuilder sb = new StringBuilder(urlPath);
        // The '?' is always appended, so null or empty params give a URL ending in '?'.
        sb.append("?");
        if (params == null || params.size() == 0) {
            //do nothing
        } else {
            Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                // Keys and values are inserted without URL encoding, so they must already be safe
                // for a query string.
                sb.append(entry.getKey()).append("=").append(entry.getValue());
                sb.append("&");
            }
            // Removes the trailing '&'. Example: {a=1, b=2} gives "path?a=1&b=2". The pair order
            // follows the iteration order of the map that was passed in.
            sb.deleteCharAt(sb.length() - 1);
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(sb.toString());
            connection = (HttpURLConnection) url.openConnection();
            // Only a connect timeout is set here. No read timeout is set, unlike the POST methods.
            connection.setConnectTimeout(3000);
            connection.setRequestMethod("GET");
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            String temp;
            // readLine drops the line terminators, so "x\ny" becomes "xy".
            while ((temp = reader.readLine()) != null) {
                result += temp;
            }
        } catch (IOException e) {
            AppLogger.logThrowable("", e);
        } finally {
            StreamUtils.closeQuietly(reader);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Picture categories. Their codes from getValue go into the upload request bodies and into the
     * multipart file name.
     */
    public enum PictureType {
        TOU_XIANG, XING_SHI_ZHENG_SHOU_YE, XING_SHI_ZHENG_FU_YE,
        JIA_SHI_ZHENG_SHOU_YE, JIA_SHI_ZHENG_FU_YE;

        /**
         * The switch has a case for each of the five constants. A type without its own value keeps
         * the initial ret.
         */
        public static String getValue(PictureType type) {
            String ret = "";
            switch (type) {
                case TOU_XIANG:
                    ret = "01";
                    break;
                case XING_SHI_ZHENG_SHOU_YE:
                    ret = "";
                    break;
                case XING_SHI_ZHENG_FU_YE:
                    ret = "";
                    break;
                case JIA_SHI_ZHENG_SHOU_YE:
                    ret = "";
                    break;
                case JIA_SHI_ZHENG_FU_YE:
                    ret = "";
                    break;
            }
            return ret;
        }
    }

    /**
     * Uploads a local image file and returns the "url" field from the server's JSON reply. The
     * request body is JSON {key: user name, content: encrypted request text}. If a setting is
     * missing, the file cannot be decoded, the status is not 200 or an exception occurs, the
     * initial ret is returned.
     */
    public static String uploadPicture(String picture, PictureType pictureType) {
        String ret = "";
        ByteArrayOutputStream out = null;
        String picUrl = "http://pic.gallery.example:8100/GateWay.aspx";
        String picUserName = "";
        String picUserPsw = "";
        Gson gson = new Gson();
        String apiid = "Gallery.Service.ImagesService.upload";
        InputStream in = null;
        HttpURLConnection connection = null;
        ByteArrayOutputStream outSm = new ByteArrayOutputStream();
        try {
            // Each setting replaces its local default only when it exists and its value is not
            // empty.
            AppBaseSetting uploadPicService = AppBaseSettingManager.getAppBaseSettingByName("uploadPicService");
            AppBaseSetting picUserNameSetting = AppBaseSettingManager.getAppBaseSettingByName("picUserName");
            AppBaseSetting picUserPswSetting = AppBaseSettingManager.getAppBaseSettingByName("picPwd");

            if (uploadPicService != null) {
                if (!TextUtils.isEmpty(uploadPicService.getModelValue())) {
                    picUrl = uploadPicService.getModelValue();
                }
            }

            if (picUserNameSetting != null) {
                if (!TextUtils.isEmpty(picUserNameSetting.getModelValue())) {
                    picUserName = picUserNameSetting.getModelValue();
                }
            }

            if (picUserPswSetting != null) {
                if (!TextUtils.isEmpty(picUserPswSetting.getModelValue())) {
                    picUserPsw = picUserPswSetting.getModelValue();
                }
            }

            // All three values are required before anything is sent, so a missing user name or
            // password skips the network call.
            if (TextUtils.isEmpty(picUrl) || TextUtils.isEmpty(picUserName) || TextUtils.isEmpty(picUserPsw)) {
                return ret;
            }

            // decodeFile returns null for a missing or undecodable file, which ends the method
            // before any request is made.
            Bitmap bitmap = BitmapFactory.decodeFile(picture);
            if (bitmap == null) {
                return ret;
            }
            // Every image is re-encoded as JPEG at quality 100, whatever the source format, which
            // matches image_format "jpg" below.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outSm);
            byte[] picBuffer = outSm.toByteArray();
            String picMsg = Base64Coder.encode(picBuffer);

            ImageEntity entity = new ImageEntity();
            entity.image_content = picMsg;
            entity.image_format = "jpg";
            entity.upload_channel = "App";

            // The request envelope holds the apiid element, the ImageInfo element containing the
            // entity JSON, and then the PictureType code inserted directly after it.
            StringBuilder sb = new StringBuilder("");
            sb.append("<req_data> ");
            sb.append("<apiid>" + apiid + "</apiid>");
            sb.append("<ImageInfo>" + gson.toJson(entity) + "</ImageInfo>");
            sb.append("" + PictureType.getValue(pictureType) + "");
            sb.append("</req_data> ");

            ImagePostEntity postEntity = new ImagePostEntity();
            postEntity.key = picUserName;
            // The whole envelope, including the base64 image, is encrypted with the configured
            // password. The user name travels unencrypted in key so the server can match it.
            postEntity.content = AesCipher.encryptWithPassword(picUserPsw, new String(sb));
            String postContent = gson.toJson(postEntity);

            connection = (HttpURLConnection) new URL(picUrl).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(30 * 1000);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("content-type", "text/html");
            connection.setRequestMethod("POST");

            String version = AppUtils.getVersionName(MainApplication.getInstance());
            String channel = AppUtils.getChannel();
            connection.addRequestProperty("Version", version);
            connection.addRequestProperty("Channel", channel);

            // getBytes() is called twice, once for the data and once for the length. Both use the
            // default charset, so the length matches the bytes written.
            connection.getOutputStream().write(postContent.getBytes(), 0, postContent.getBytes().length);
            connection.getOutputStream().flush();
            connection.getOutputStream().close();

            final int responseCode = connection.getResponseCode();
            AppLogger.debug(TAG, "uploadFile >>response code = " + responseCode);
            if (HttpURLConnection.HTTP_OK == responseCode) {
                in = connection.getInputStream();
                out = new ByteArrayOutputStream();
                int len = 0;
                byte[] buf = new byte[1024];
                while ((len = in.read(buf, 0, 1024)) != -1) {
                    out.write(buf, 0, len);
                }
                String resultJson = new String(out.toByteArray());
                // Gson parses nested JSON objects into maps, so the cast of "data" to a map works
                // when the reply holds an object there. Any other shape throws, and the catch
                // returns the initial ret.
                Map<String, Object> reMap = gson.fromJson(resultJson, new StringObjectMapType().getType());
                if (reMap != null && reMap.containsKey("data")) {
                    Map<String, Object> retData = (Map<String, Object>) reMap.get("data");
                    if (retData != null && retData.containsKey("url")) {
                        ret = (String) retData.get("url");
                    }
                }
                AppLogger.debug(TAG, "uploadFile >>result resultJson = " + resultJson);
            }
        } catch (Exception e) {
            AppLogger.logThrowable(TAG, e);
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return ret;
    }

    /**
     * Sends the file at picPath as multipart/form-data, with the account id, token and picture
     * type code as text fields. It returns the response text with "\n" after each line. Any
     * exception, including an error status, is logged and the initial result is returned.
     */
    public static String uploadPictureMultipart(String picPath, PictureType pictureType, String extraParam) {
        String accountId = UserManager.getUser().getAccountId();
        String token = UserManager.getToken();
        Map<String, String> textParams = new HashMap<String, String>();
        Map<String, String> fileparams = new HashMap<String, String>();
        //根据不同图片类型分别设置不同参数
        textParams.put("accountId", accountId);             //用户ID
        textParams.put("pictureType", PictureType.getValue(pictureType));     //图片类型
        textParams.put("token", token);               //用户令牌

        // Only the first three types get a pictureName entry. For the other two types fileparams
        // stays empty, so the request has only text fields and no file part.
        switch (pictureType) {
            case TOU_XIANG:
                fileparams.put("pictureName", accountId + "_" + PictureType.getValue(pictureType) + ".png");
                break;
            case XING_SHI_ZHENG_SHOU_YE:
                fileparams.put("pictureName", accountId + "_" + extraParam + "_" + PictureType.getValue(pictureType) + ".png");
                break;
            case XING_SHI_ZHENG_FU_YE:
                fileparams.put("pictureName", accountId + "_" + extraParam + "_" + PictureType.getValue(pictureType) + ".png");
                break;
        }

        // The upload address comes from the "uploadPic" setting, with a built-in fallback passed
        // as the default value.
        String picUrl = AppBaseSettingManager.getAppBaseSettingByName("uploadPic", "http://mobile.upload.example:9092/appmsg/appUploadPicture").getModelValue();
        // 返回值
        String result = "";
        // 定义数据分隔线
        String BOUNDARY = "";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(picUrl);
            // 创建一个HTTP链接
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(30 * 1000);
            // 使用POST方法
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // The same BOUNDARY value is used in this header and in every part delimiter below.
            // These must match for the server to split the parts.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream dataout = new DataOutputStream(conn.getOutputStream());
            // 上传参数
            if (textParams != null) {
                StringBuffer strBuf = new StringBuffer();
                Iterator<Map.Entry<String, String>> iter = textParams.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    String inputName = entry.getKey();
                    String inputValue = entry.getValue();
                    // A null value, such as a missing token, is skipped, so that field is left out
                    // of the request.
                    if (inputValue == null) {
                        continue;
                    }
                    // Each text part starts with CRLF, then "--", the boundary and CRLF, then its
                    // Content-Disposition header, a blank line and the value. The leading CRLF
                    // ends the previous part.
                    strBuf.append("\r\n").append("--").append(BOUNDARY).append("\r\n");
                    strBuf.append("Content-Disposition: form-data; name=\"" + inputName + "\"\r\n\r\n");
                    strBuf.append(inputValue);
                }
                dataout.write(strBuf.toString().getBytes());
            }
            // 上传文件
            if (fileparams != null) {
                Iterator<Map.Entry<String, String>> iter = fileparams.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    String inputName = entry.getKey();
                    String inputValue = entry.getValue();
                    if (inputValue == null) {
                        continue;
                    }
                    // The part's field name is the map key, "pictureName". The filename header
                    // comes from picPath. The map value only decides whether the part is written.
                    File file = new File(picPath);  //初始化文件
                    String filename = file.getName();   //获取文件名
                    String contentType = "";
                    // Example: "a.png" gets image/png, while "a.jpg" or a name with no extension
                    // falls through to application/octet-stream.
                    if (filename.endsWith(".png")) {
                        contentType = "image/png";
                    }

                    if (contentType == null || contentType.equals("")) {
                        contentType = "application/octet-stream";
                    }

                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("\r\n").append("--").append(BOUNDARY).append("\r\n");
                    strBuf.append("Content-Disposition: form-data; name=\"" + inputName + "\"; filename=\"" + filename + "\"\r\n");
                    strBuf.append("Content-Type:" + contentType + "\r\n\r\n");

                    dataout.write(strBuf.toString().getBytes());

                    DataInputStream in = new DataInputStream(new FileInputStream(file));
                    int bytes = 0;
                    // The file is copied in 1 MB chunks, so large files are never held in memory
                    // all at once.
                    byte[] bufferOut = new byte[1024 * 1024];   //实例化一个字节数组，容量为1M
                    while ((bytes = in.read(bufferOut)) != -1) {
                        dataout.write(bufferOut, 0, bytes);
                    }
                    in.close();
                }
            }

            // The closing delimiter adds "--" after the boundary to mark the end of the form. It
            // is written before the output stream is closed.
            byte[] endData = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();
            dataout.write(endData);
            dataout.flush();
            dataout.close();

            // 读取返回数据
            StringBuffer strBuf = new StringBuffer();
            // getInputStream throws for error statuses, so only successful replies reach the loop
            // that builds the result.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                strBuf.append(line).append("\n");
            }
            result = strBuf.toString();
            reader.close();

        } catch (Exception e) {
            // The message goes to standard output, and the exception itself is logged by
            // AppLogger.
            System.out.println("发送POST请求出错。" + picUrl);
            AppLogger.logThrowable("", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
