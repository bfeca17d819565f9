/*
 * Bridges the app and its in-app web pages. Its launchers open a web activity from a URL, some
 * tied to the main screen or to an activity result. Other helpers fill `<name>` or `{name}`
 * placeholders in a URL from user, location, car, order and app data. The remaining methods answer
 * page commands that arrive as maps with callback, commandId, command and data keys. Each answer
 * goes through buildJsScript into a `javascript:` URL that calls the page's callback with a JSON
 * payload. Most are queued with evaluateJavascript; returnPhotoBase64 loads its script directly.
 * The static taskRunning flag lets runPostTask start only one upload task while it is true.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.WebView;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.StringUtils;
import com.drarinor.applib.util.DeviceUtils;
import com.drarinor.applib.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.Constants;
import com.talvalio.common.analytics.DebugConfig;
import com.talvalio.http.network.H5OrderApi;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.OrderManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.model.manager.ViolationResultManager;
import com.talvalio.ui.activity.CommonWebViewFragmentActivity;
import com.talvalio.ui.activity.MainActivity;
import com.talvalio.ui.activity.OrderListActivity;
import com.talvalio.ui.activity.PickAndCropPhotoActivity;
import com.talvalio.ui.activity.PromotionWebviewActivity;
import com.talvalio.ui.activity.SetupActivity;
import com.talvalio.ui.activity.usergrant.LoginActivity;
import com.talvalio.util.ViolationUtils.BitmapUtils;
import com.talvalio.util.filecache.H5UrlBuilder;
import com.talvalio.util.image.ImageCompressTask;
import com.talvalio.widget.amap.LocationHolder;
import com.talvalio.widget.umeng.ShareByUmeng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebviewManager {

    private static final String TAG = WebviewManager.class.getSimpleName();

    /**
     * Opens the shared web activity in the current task with no result expected and the title bar
     * shown.
     */
    public static void openWebView(Context context, String url){
        openWebViewFull(context, false, url, false, NO_REQUEST_CODE, false);
    }

    /**
     * Same as openWebView, but the caller chooses whether the web activity hides its title layout.
     */
    public static void openWebViewWithHome(Context context, String url, boolean isNeedHideTitleLayout){
        openWebViewFull(context, false, url, false, NO_REQUEST_CODE, isNeedHideTitleLayout);
    }

    /**
     * @param context
     * @param isPush  为true：需要先启动主活动，再启动目标活动
     *                如果为false：直接启动目标活动
     */

    public static void openWebViewWithPush(Context context, boolean isPush, String url, boolean isAd){
        // When isPush is true, the web page opens above a fresh main screen, so pressing back from
        // the notification-launched page lands on the main activity.
        openWebViewFull(context, isPush, url, isAd, NO_REQUEST_CODE, false);
    }

    /**
     * Sentinel request code meaning "start without a result". Any other value makes
     * openWebViewFull cast the context to Activity and call startActivityForResult.
     */
    public static final int NO_REQUEST_CODE = -1;

    public static void openWebViewForResult(Context context, String url, int resultID){
        // The context must be an Activity here, because a resultID other than NO_REQUEST_CODE
        // leads to an Activity cast.
        openWebViewFull(context, false, url, false,  resultID, false);
    }

    /**
     * Central launcher that every openWebView variant delegates to. The URL must be non-empty,
     * otherwise only a toast is shown and nothing starts.
     */
    public static void openWebViewFull(Context context, boolean isPush, String url, boolean isAd, int resultID, boolean isNeedHideTitleLayout){
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
            intent.putExtra("isPush", isAd);
            intent.putExtra(Constants.IntentExtraKeys.INTENT_EXTRA_KEY_IS_NEED_HIDE_TITLE_LAYOUT, isNeedHideTitleLayout);
            intent.setClass(context, CommonWebViewFragmentActivity.class);
            if (isPush) {//如果需要先显示主页
                // Both intents carry FLAG_ACTIVITY_NEW_TASK, so the context need not be an
                // Activity on this path, for example a receiver or the application.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // startActivities stacks the intents in array order, so MainActivity sits under
                // the web activity and back returns to it.
                context.startActivities(new Intent[]{mainIntent, intent});
            } else {
                // For example, openWebViewForResult(ctx, url, 3) reaches this branch and the
                // result comes back to ctx with request code 3. With NO_REQUEST_CODE it falls
                // through to a plain startActivity.
                if (NO_REQUEST_CODE != resultID) { //需要返回值
                    ((Activity) context).startActivityForResult(intent, resultID);
                } else {
                    context.startActivity(intent);
                }
            }
        }else{
            // Debug builds show the literal reason, while release builds show only the generic
            // busy string resource.
            if (DebugConfig.isDebugEnabled()) {
                ToastUtils.showShortToast(context, "url不能为空");
            }else{
                ToastUtils.showShortToast(context, R.string.system_busy);
            }

        }
    }

    /**
     * 打开通用的优惠webView
     * @param context
     * @param url
     * @param isPush
     * @param isAd
     */
    public static void openPromotionWebView(Context context, String url, boolean isPush, boolean isAd){
        // Starts the promotion screen only when the URL is non-empty and isAd is true. Any other
        // combination shows a toast that echoes both parameters.
        Intent intent = new Intent();
        if(!TextUtils.isEmpty(url) && isAd){
            intent.putExtra("url", url);
            intent.putExtra("isAd", isAd);
            if (isPush) {
                intent.putExtra("isPush", isAd);
            }
            intent.setClass(context, PromotionWebviewActivity.class);
            context.startActivity(intent);
        }else{
            ToastUtils.showShortToast(context, "参数不完整："+"url:" + url + ";" + "isAd:" + isAd);
        }
    }

    /**
     * Computes the URL a web activity should load from its own launching intent. The context must
     * be an Activity. The passed url is a fallback that the intent's "url" extra overrides when
     * isAd or isPush is set. A local page is rebuilt from that extra instead, and placeholders are
     * filled last.
     */
    public static String resolveIntentUrl(Context context, String url) {
        Activity activity = (Activity) context;
        AppLogger.info(TAG, "url :" + url);
        String intentUrl = activity.getIntent().getStringExtra("url");
        boolean isAD = activity.getIntent().getBooleanExtra("isAd", false);
        if (!TextUtils.isEmpty(intentUrl) && isAD) {
            url = intentUrl;
        }
        boolean isPush = activity.getIntent().getBooleanExtra("isPush", false);
        if (!TextUtils.isEmpty(intentUrl) && isPush) {
            url = intentUrl;
        }
        // 如果是本地html页面，此处拼接url
        boolean isLocalHtml5 = activity.getIntent().getBooleanExtra("isLocalHtml5", false);
        if (isLocalHtml5) {
            // For local pages the "url" extra holds only a page path. H5UrlBuilder turns it into a
            // full URL, and this replaces any value chosen above.
            url = H5UrlBuilder.buildUrl(intentUrl);  // 只传入pageUrl，拼接url
            String extendParameters = activity.getIntent().getStringExtra("extendParameters");
            if (!TextUtils.isEmpty(extendParameters)) {
                url += "?" + extendParameters;
                AppLogger.info(TAG, "url :" + url);
            }
        }
        return replaceUrlPlaceholders(url);
    }

    /**
     * Substitutes every supported placeholder in both the `<key>` and `{key}` forms. A null url is
     * returned as null. UserManager.getUser() is called before the null check, so it runs even
     * then.
     */
    public static String replaceUrlPlaceholders(String url){
        String accountId = UserManager.getUser().getAccountId();
        String userId = UserManager.getUser().getDeviceId();
        if(url != null){
            // The userid placeholders are left untouched when the device id is empty, while most
            // others are replaced with whatever the getters return.
            if(url.contains("<userid>") && !TextUtils.isEmpty(userId))
                url = url.replace("<userid>" , userId);
            if(url.contains("{userid}")&& !TextUtils.isEmpty(userId)){
                url = url.replace("{userid}" , userId);
            }

            if(url.contains("<lng>")) {
                // Without a known location the literal text "null" is inserted, so `lng={lng}`
                // becomes `lng=null` rather than an empty value.
                url = url.replace("<lng>", LocationHolder.currentLocation != null ? LocationHolder.currentLocation.getLongitude() + "" : "null");
            }
            if(url.contains("{lng}")) {
                url = url.replace("{lng}" , (LocationHolder.currentLocation != null ? LocationHolder.currentLocation.getLongitude() + "" : "null"));
            }

            if(url.contains("<lat>")) {
                url = url.replace("<lat>" , (LocationHolder.currentLocation != null ? "" + LocationHolder.currentLocation.getLatitude() : "null") + "");
            }
            if(url.contains("{lat}")) {
                url = url.replace("{lat}" , (LocationHolder.currentLocation != null ? "" + LocationHolder.currentLocation.getLatitude() : "null") + "");
            }

            //版本号、渠道、carNumber、phone、name、city
            if(url.contains("<version>")){
                url = url.replace("<version>", AppInfoUtils.getVersionName(MainApplication.getInstance()));
            }
            if(url.contains("{version}")){
                url = url.replace("{version}", AppInfoUtils.getVersionName(MainApplication.getInstance()));
            }

            if(url.contains("<channel>")){
                url = url.replace("<channel>", AppInfoUtils.getChannel());
            }
            if(url.contains("{channel}")){
                url = url.replace("{channel}", AppInfoUtils.getChannel());
            }

            if(url.contains("<cars>")){
                url = url.replace("<cars>", CarManager.getCarNumbers());
            }
            if(url.contains("{cars}")){
                url = url.replace("{cars}", CarManager.getCarNumbers());
            }

            if(url.contains("<name>")){
                url = url.replace("<name>", UserManager.getUserName());
            }
            if(url.contains("{name}")){
                url = url.replace("{name}", UserManager.getUserName());
            }

            if(url.contains("<phone>")){
                url = url.replace("<phone>", UserManager.getPhoneNumber());
            }
            if(url.contains("{phone}")){
                url = url.replace("{phone}", UserManager.getPhoneNumber());
            }

            if(url.contains("<city>")){
                url = url.replace("<city>", SPManager.getCityName());
            }
            if(url.contains("{city}")){
                url = url.replace("{city}", SPManager.getCityName());
            }

            // 占位符形如 "<N|orderNum>"，N为车辆序号
            if(url.contains("|orderNum>")){
                // This handles a placeholder like `<2|orderNum>`. indexOf finds the "|", and the
                // 12 characters from two before it to the end of "|orderNum>" are the whole
                // placeholder. Character 1 of that slice is the car index, here "2". This assumes
                // a one-digit index. Only the first such placeholder is examined, and replace then
                // swaps every copy of that exact text.
                int last = url.indexOf("|orderNum>");
                String carIndexStr = url.substring(last - 2, last + 10);
                String orderNum = OrderManager.getOrderNum(carIndexStr.substring(1, 2));
                url = url.replace(carIndexStr, orderNum);
            }
            if(url.contains("|orderNum}")){
                int last = url.indexOf("|orderNum}");
                // Same slice arithmetic as above for the `{N|orderNum}` form. "|orderNum}" is also
                // 10 characters long.
                String carIndexStr = url.substring(last - 2, last + 10);
                String orderNum = OrderManager.getOrderNum(carIndexStr.substring(1, 2));
                url = url.replace(carIndexStr, orderNum);
            }


            //添加accountId
            if(url.contains("<accountId>")){
                // Both accountId forms become an empty string when the user has no account id,
                // unlike userid, which is left in place.
                url = url.replace("<accountId>", TextUtils.isEmpty(accountId) ? "" : accountId);
            }
            if(url.contains("{accountId}")){
                url = url.replace("{accountId}", TextUtils.isEmpty(accountId) ? "" : accountId);
            }
        }
        return url;
    }

    public static String extractUrlPath(String url) {
        String[] tmp = url.split("\\?");
        if(tmp.length > 1) {
            return tmp[0];
        } else {
            return "";
        }
    }

    /**
     * Finds a title for a URL in two passes. The first looks for an exact match over the whole
     * list. If that fails and useSimpleMatch is set, the second compares only the part before the
     * query. It returns "" when neither pass matches.
     */
    public static String findTitleByUrl(List<TitleUrl> lists, String url, boolean useSimpleMatch) {
        boolean isOnClick = false;
        String title = "";
        for (TitleUrl titleUrl : lists) {
            // title is overwritten on every iteration and is only kept when the break fires. That
            // is why it is reset to "" right after the loop when no entry matched.
            title = titleUrl.getTitle();
            if (url.equals(titleUrl.getUrl())) {
                isOnClick = true;
                break;
            }
        }

        if (!isOnClick) {
            title = "";
            if(useSimpleMatch) {
                for (TitleUrl titleUrl : lists) {
                    // extractUrlPath returns "" for URLs without a query. So, for a query-less
                    // url, this matches the first entry whose URL also has no query.
                    String titlePath = extractUrlPath(titleUrl.getUrl());
                    String urlPath = extractUrlPath(url);
                    if (urlPath.equals(titlePath)) {
                        title = titleUrl.getTitle();
                        break;
                    }
                }
            }
        }

        return title;
    }

    public static String appendPrivateAgent(Context context, String userAgent){
        // The webview_private_agent resource is formatted with the app version name. The result is
        // appended directly to the existing user agent, so any separator must come from the
        // resource text.
        String privateAgent = context.getString(R.string.webview_private_agent, AppInfoUtils.getVersionName(context));
        return userAgent + privateAgent;
    }

    /**
     * A serializable title and URL pair that findTitleByUrl searches. The fixed serialVersionUID
     * keeps serialized instances compatible as long as the fields stay the same. Both fields
     * default to "", never null, unless set to null.
     */
    public static class TitleUrl implements Serializable{
        private static final long serialVersionUID = -7128438444750919742L;
        String title = "";
        String url = "";

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Guards runPostTask so only one PictureUploadTask is started while it is true. Within this
     * class it is only ever set to true, in runPostTask.
     */
    static boolean taskRunning = false;

    /**
     * 以新任务方式打开指定activity
     * @param context
     * @param clazz
     */
    public static void launchActivity(Context context, Class<?> clazz) {
        // It uses the application context, which is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
        // required for startActivity to succeed.
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }


    // 根据mapData中的压缩参数开始图片压缩，结果交给listener
    public static void startImageCompress(Context context, Map mapData, ImageCompressTask.Callback listener) {
        // Reads compression settings that the page sent as a JSON string under
        // "dataOfStartCamera", then starts ImageCompressTask with them. It does nothing when the
        // map is null or empty, or when that string is empty, so the listener is never called in
        // those cases.
        Activity activity = (Activity) context;
        if (mapData == null || mapData.size() == 0) {
            return;
        }
        final Gson gson = new Gson();
        String dateOfStartCamera = (String) mapData.get("dataOfStartCamera");
        if (!TextUtils.isEmpty(dateOfStartCamera)) {
            // Gson parses an untyped Map with numbers as Double. So `{"data":{"quality":80}}`
            // yields quality "80.0" after toString, and the task receives that text.
            final Map<String, Object> map = gson.fromJson(dateOfStartCamera, Map.class);
            Object dataOfParameter = map.get("data");
            String quality = new String();
            String maxWidth = new String();
            String maxHeight = new String();
            // Any of the three values that is missing stays "". A failure while reading them, such
            // as data not being an object, is logged, and compression still starts with the values
            // gathered so far.
            if (dataOfParameter != null && !"".equals(dataOfParameter.toString())) {
                try {
                    quality = ((Map<String, Object>) dataOfParameter).get("quality") == null ? "" : ((Map<String, Object>) dataOfParameter).get("quality").toString().trim();
                    maxWidth = ((Map<String, Object>) dataOfParameter).get("maxWidth") == null ? "" : ((Map<String, Object>) dataOfParameter).get("maxWidth").toString().trim();
                    maxHeight = ((Map<String, Object>) dataOfParameter).get("maxHeight") == null ? "" : ((Map<String, Object>) dataOfParameter).get("maxHeight").toString().trim();
                } catch (Exception e) {
                    AppLogger.logThrowable("compressPicture", e);
                }
            }
            // 最后一个参数为150KB
            new ImageCompressTask(activity, quality, maxWidth, maxHeight
                    , listener, 150 * 1024).execute();
        }
    }

    /**
     * Sends a compressed JPEG back to the page as a data URI with status 0. It does nothing when
     * datas is null, when "dataOfStartCamera" is empty, or when the bytes do not decode to a
     * bitmap.
     */
    public static void returnPhotoBase64(byte[] datas, Map map, WebView webView) {
        if (datas != null) {
            String callback = (String) map.get("callback");
            final Gson gson = new Gson();
            String dateOfStartCamera = (String) map.get("dataOfStartCamera");
            if (!TextUtils.isEmpty(dateOfStartCamera)) {
                // commandId and command are taken from the parsed JSON string, not from the
                // top-level map, while callback comes from the top-level map.
                final Map<String, Object> hashMap = gson.fromJson(dateOfStartCamera, Map.class);
                String commandId = hashMap.get("commandId") == null ? "" : hashMap.get("commandId").toString().trim();
                String command = hashMap.get("command") == null ? "" : hashMap.get("command").toString().trim();
                final Bitmap compressedBitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
                if (null != compressedBitmap) {
                    String base64 = BitmapUtils.bitmapToBase64(compressedBitmap);
                    Map<String, Object> dataMap = new HashMap<String, Object>();
                    dataMap.put("dataBase64", "data:image/jpeg;base64," + base64);
                    String jsScript = buildJsScript(callback, commandId, command, 0, "", dataMap);
                    // Unlike evaluateJavascript, this calls loadUrl directly, so the caller must
                    // already be on the WebView's UI thread.
                    webView.loadUrl(jsScript);
                    // The bitmap is recycled only after base64 holds its encoded copy, because the
                    // script no longer needs the pixels.
                    compressedBitmap.recycle();
                }
            }
        }
    }

    // 以给定的状态码和信息回调js
    public static void respondToJs(Map<String, Object> payload, int errorCode, String errorMsg, WebView webView) {
        // Replies to any command with a caller-chosen status and message. data is turned into a
        // String through StringUtils.toSafeString, so the JSON carries it as a string value rather
        // than a nested object.
        String callback = StringUtils.toSafeString(payload.get("callback"));
        Object data = payload.get("data");
        final String dataStr = StringUtils.toSafeString(data);
        String commandId = StringUtils.toSafeString(payload.get("commandId"));
        String command = StringUtils.toSafeString(payload.get("command"));
        String jsScript = buildJsScript(callback, commandId, command, errorCode, errorMsg, dataStr);
        evaluateJavascript(jsScript, webView);
    }

    // 打开APP的设置页面
    public static void openSettingBusiness(Context context, WebView webView, Map<String, Object> map) {
        // Opens settings and replies to the page at once with status 0, without waiting for
        // anything the user does there.
        context.startActivity(new Intent(context, SetupActivity.class));
        respondToJs(map, 0, "", webView);
    }

    /**
     * Sends nothing when the request has no callback. When logged in, it replies only if an
     * account id exists. When not logged in, it replies with an empty accountId. Both replies use
     * status 0.
     */
    public static void respondAccountId(Map<String, Object> map, WebView webView, boolean hasLogin) {
        String callback;
        if (map.get("callback") == null) {
            callback = "";
        } else {
            callback = map.get("callback").toString().trim();
        }
        if (!TextUtils.isEmpty(callback)) {
            String id;
            if (map.get("commandId") == null) {
                id = "";
            } else {
                id = map.get("commandId").toString();
            }
            String command;
            if (map.get("command") == null) {
                command = "";
            } else {
                command = map.get("command").toString();
            }
            if (hasLogin) {
                String accountId = UserManager.getUser().getAccountId();
                if (!TextUtils.isEmpty(accountId)) {
                    final Map paramsMap = new HashMap();
                    paramsMap.put("accountId", accountId);
                    String jsScript = buildJsScript(callback, id, command, 0, "", paramsMap);
                    evaluateJavascript(jsScript, webView);
                }
            } else {
                final Map paramsMap = new HashMap();
                paramsMap.put("accountId", "");
                String jsScript = buildJsScript(callback, id, command, 0, "", paramsMap);
                evaluateJavascript(jsScript, webView);
            }
        }
    }


    /**
     * 将js脚本post到WebView上执行
     * @param jsScript
     */
    public static void evaluateJavascript(String jsScript, WebView webView) {
        // Queues the script with View.post, so it runs on the WebView's UI thread even when called
        // from a background thread, such as after a network call.
        LoadUrlTask loadUrlTask = new LoadUrlTask(webView, jsScript);
        webView.post(loadUrlTask);
    }

    public static void runJsWithArgs(final WebView webview, final String js, final String... args) {
        // Silently does nothing for a null WebView or empty script. Otherwise the script and args
        // are handed to JsCallbackRunnable on the UI thread.
        if (webview != null && !TextUtils.isEmpty(js)) {
            webview.post(new JsCallbackRunnable(js, args, webview));
        }
    }

    /**
     * Wraps a reply as a `javascript:` URL. For example, callback "cb", id "7", command "c", code
     * 0, message "", data {} gives `javascript:cb('{...}')`. The braces hold a JSON object with
     * commandId "7", command "c", status 0, message "" and data {}. The page therefore receives a
     * single string that it must parse as JSON.
     */
    public static String buildJsScript(String callback, String id, String command, int code, String errorMsg, Object data) {
        Map map = new HashMap();
        map.put("commandId", id);
        map.put("command", command);
        map.put("status", code);
        map.put("message", errorMsg);
        map.put("data", data);
        return "javascript:" + callback + "('" + new Gson().toJson(map, Map.class) + "')";
    }

    public static void respondNetStatus(Map<String, Object> map, Context context, WebView webView) {
        // All responders share the pattern in these lines: a missing commandId, callback or
        // command becomes "". That keeps buildJsScript from writing the text "null" into the
        // payload.
        String id = map.get("commandId") == null ? "" : map.get("commandId").toString();
        String callback = map.get("callback") == null ? "" : map.get("callback").toString();
        String command = map.get("command") == null ? "" : map.get("command").toString();
        Map paramsMap = new HashMap();
        // The reply is `{netstat: ...}`, with the value taken from NetworkChecker.getNetworkType
        // for this context.
        paramsMap.put("netstat", NetworkChecker.getNetworkType(context));
        String jsScript = buildJsScript(callback, id, command, 0, "", paramsMap);
        evaluateJavascript(jsScript, webView);
    }


    public static void openLoginForResult(Context context) {
        ((Activity) context).startActivityForResult(new Intent(context, LoginActivity.class), 105);
    }

    public static void respondCarList(Context context, WebView webView, Map<String, Object> map) {
        String id = map.get("commandId") == null ? "" : map.get("commandId").toString();
        String callback = map.get("callback") == null ? "" : map.get("callback").toString();
        String command = map.get("command") == null ? "" : map.get("command").toString();
        // Each car becomes a {carNumber, carId} map, and the list is returned under "carList".
        // With no cars, the page gets an empty list, still with status 0.
        List<Map> carLists = new ArrayList<>();
        for (Car car : CarManager.getCars()) {
            Map carMap = new HashMap();
            carMap.put("carNumber", car.getCarnumber());
            carMap.put("carId", car.getCarId());
            carLists.add(carMap);
        }
        Map paramsMap = new HashMap();
        paramsMap.put("carList", carLists);
        String jsScript = buildJsScript(callback, id, command, 0, "", paramsMap);
        evaluateJavascript(jsScript, webView);
    }

    /**
     * Forwards the page's data string to H5OrderApi.postH5Data and relays the outcome. Status
     * starts at 1 and becomes 0 only for response code "1000". In that case data is replaced by
     * the response's own "data" entry.
     */
    public static void respondRequest(WebView webView, Map<String, Object> map) {
        String callback = map.get("callback") == null ? "" : map.get("callback").toString();
        String data = map.get("data") == null ? "" : map.get("data").toString();
        String id = map.get("commandId") == null ? "" : map.get("commandId").toString();
        String command = map.get("command") == null ? "" : map.get("command").toString();
        int code = 1;
        String errorMsg = "";
        BaseResponse response = H5OrderApi.postH5Data(data);
        // When the response is null, the reply keeps status 1 and an empty message, and echoes the
        // request's own data string back.
        if (response != null) {
            if ("1000".equals(response.getCode())) {
                code = 0;
                Map<String, Object>  responseMap = response.getData();
                data = responseMap.get("data") == null ? "" : responseMap.get("data").toString();
            } else {
                errorMsg = response.getMsg();
            }
        }
        String jsScript = buildJsScript(callback, id, command, code, errorMsg, data);
        evaluateJavascript(jsScript, webView);
    }

    public static void runPostTask(Context context, Map<String, Object> map, WebView webView) {
        // Calls made while taskRunning is true are dropped without any reply to the page.
        if (!taskRunning) {
            taskRunning = true;
            PictureUploadTask task = new PictureUploadTask(context, map, webView);
            task.execute();
        }
    }

    public static void openPhotoPicker(Fragment fragment) {
        Intent intent = new Intent();
        // The "needCrompress" extra is the string "false", not a boolean, so the picker must read
        // it as a string.
        intent.putExtra("needCrompress", "false");
        intent.setClass(fragment.getActivity(), PickAndCropPhotoActivity.class);
        // It starts through the fragment's activity with request code 1. The result therefore goes
        // to that activity's onActivityResult, not the fragment's.
        fragment.getActivity().startActivityForResult(intent, 1);
    }

    /**
     * Builds a share from the page's data map (title, url, content, icon, shareChannel) and passes
     * the whole request map as extras. A missing or non-map data, or non-string fields, raise an
     * exception that is caught and only logged, so no share happens.
     */
    public static void shareContent(Context context, Map map, boolean isCustomDialog, ShareByUmeng.ShareCallback callback) {
        Object objOfData = map.get("data");
        try {
            Map<String, Object> dataMap = (Map<String, Object>) objOfData;
            String shareTitle = (String) dataMap.get("title");
            String shareUrl = (String) dataMap.get("url");
            String shareContent = (String) dataMap.get("content");
            String shareImage = (String) dataMap.get("icon");
            String shareChannel = (String) dataMap.get("shareChannel");

            ShareByUmeng shareByUmeng = ShareByUmeng.create((Activity) context)
                    .setContent(shareContent)
                    .setTitle(shareTitle)
                    .setTargetUrl(shareUrl)
                    .setImageUrl(shareImage)
                    .setCallback(callback)
                    .setExtras(map);
            // With the custom dialog, the channel key is handed over unchanged. With the system
            // path, an unknown key gives a null media and nothing is shared.
            if (isCustomDialog) { //通过自定义dialog分享
                shareByUmeng.shareByKeys(shareChannel);
            } else { //通过系统分享面板分享
                SHARE_MEDIA media = ShareByUmeng.fromKey(shareChannel);
                if (null != media) {
                    shareByUmeng.shareToPlatform(media);
                }
            }
        } catch (Exception e) {
            AppLogger.logThrowable(TAG, e);
        }
    }

    // 用户分享渠道
    public static void respondShare(WebView webView, Map map, SHARE_MEDIA share_media, int errorCode) {
        try {
            String id = map.get("commandId") == null ? "" : map.get("commandId").toString().trim();
            String command = map.get("command") == null ? "" : map.get("command").toString().trim();
            String callback = map.get("callback") == null ? "" : map.get("callback").toString().trim();
            Map<String, Object> paramsMap = null;
            if (null != map && map.containsKey("data")) {
                paramsMap = (Map<String, Object>) map.get("data");
                if (paramsMap.containsKey("transportMap")) {
                    Map<String, Object> transportMap = (Map<String, Object>) paramsMap.get("transportMap");
                    transportMap.put("deviceId", DeviceUtils.getDeviceId());
                    transportMap.put("accountId", UserManager.getUser().getAccountId());
                    transportMap.put("shareChannel", ShareByUmeng.toKey(share_media));
                }
            }
            // paramsMap stays null when the request has no "data" key, so the reply's data field
            // is null.
            String jsScript = buildJsScript(callback, id, command, errorCode, "", paramsMap);
            evaluateJavascript(jsScript, webView);
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
    }

    public static void openOrderList(Context context) {
        // The current activity is finished right after starting the order list, so back does not
        // return to it. The context must be an Activity.
        Intent intent = new Intent(context, OrderListActivity.class);
        ((Activity) context).startActivity(intent);
        ((Activity) context).finish();
    }

    public static BaseResponse postRequest(Map<String, Object> map) {
        BaseResponse response;
        // Returns H5OrderApi.getH5PaySign's result for the request map as is. Callers must handle
        // whatever it returns, including a failure response.
        response = H5OrderApi.getH5PaySign(map);
        return response;
    }

    public static void respondWithParams(Context context, WebView webView, Map<String, Object> map, Map<String, Object> paramsMap) {
        String id = map.get("commandId") == null ? "" : map.get("commandId").toString();
        String callback = map.get("callback") == null ? "" : map.get("callback").toString();
        String command = map.get("command") == null ? "" : map.get("command").toString();
        // Always replies with status 0 and the caller-built params. The context parameter is not
        // used here.
        String jsScript = buildJsScript(callback, id, command, 0, "", paramsMap);
        evaluateJavascript(jsScript, webView);
    }

    /**
     * Answers only the fields the page asks for. Each key present in the request's data map gets a
     * value, and the key's own value is ignored. For example, data {"phone":"","2|orderNum":""}
     * yields phone and the order number for car index "2".
     */
    public static void respondUserInfo(Context context, WebView webView, Map<String, Object> map) {
        String id = map.get("commandId") == null ? "" : map.get("commandId").toString();
        String callback = map.get("callback") == null ? "" : map.get("callback").toString();
        String command = map.get("command") == null ? "" : map.get("command").toString();
        Map<String, Object> paramsMap = new HashMap<>();
        try {
            Object obj = map.get("data");
            if (obj != null) {
                Map<String, Object> userInfoMap = (Map<String, Object>) obj;
                if (userInfoMap.containsKey("userid"))
                    paramsMap.put("userid", UserManager.getUser().getDeviceId());

                if(userInfoMap.containsKey("lng"))
                    paramsMap.put("lng", (LocationHolder.currentLocation != null ? LocationHolder.currentLocation.getLongitude() + "" : "null"));
                if(userInfoMap.containsKey("lat"))
                    paramsMap.put("lat", (LocationHolder.currentLocation != null ? LocationHolder.currentLocation.getLatitude() + "" : "null"));

                if (userInfoMap.containsKey("version"))
                    paramsMap.put("version", AppInfoUtils.getVersionName(context));
                if (userInfoMap.containsKey("channel"))
                    paramsMap.put("channel", AppInfoUtils.getChannel());
                if (userInfoMap.containsKey("cars"))
                    paramsMap.put("cars", CarManager.getCarNumbers());

                if (userInfoMap.containsKey("name"))
                    paramsMap.put("name", UserManager.getUserName());
                if (userInfoMap.containsKey("phone"))
                    paramsMap.put("phone", UserManager.getPhoneNumber());

                if (userInfoMap.containsKey("city")) {
                    // The stored city name is preferred. When it is empty, the GPS location from
                    // SPManager is used, turned into a string.
                    String cityName = SPManager.getString("cityName", "");
                    paramsMap.put("city", StringUtils.toSafeString(TextUtils.isEmpty(cityName) ?
                            (Object) SPManager.getLocation(SPManager.LocateType.GPS) : (Object) cityName));
                }

                if (userInfoMap.containsKey("accountId")) {
                    String accountId = UserManager.getUser().getAccountId();
                    paramsMap.put("accountId", TextUtils.isEmpty(accountId) ? "" : accountId);
                }
                if (userInfoMap.containsKey("token")) {
                    String token = UserManager.getToken();
                    paramsMap.put("token", TextUtils.isEmpty(token) ? "" : token);
                }

                if(userInfoMap.containsKey("carId")){
                    // carId and carNumber are copied from the top level of the request, not from
                    // data. Their presence in data only switches them on. A non-string value there
                    // throws and empties the reply.
                    String carId = map.containsKey("carId") ? (String)map.get("carId") : "";
                    paramsMap.put("carId", StringUtils.toSafeString(carId));
                }

                if(userInfoMap.containsKey("carNumber")){
                    String carNumber = map.containsKey("carNumber") ? (String)map.get("carNumber") : "";
                    paramsMap.put("carNumber", StringUtils.toSafeString(carNumber));
                }
                //当请求参数为carNumberIndex|orderNum的情况下
                Set<Map.Entry<String, Object>> es = userInfoMap.entrySet();
                for (Map.Entry<String, Object> entry : es) {
                    String key = entry.getKey();
                    if(key.contains("|orderNum")){
                        // A key like "2|orderNum" splits to ["2"], and the trimmed "2" is the
                        // index passed to OrderManager.getOrderNum. The reply keeps the original
                        // key, so the page can match answers to its keys.
                        String[] numbers = key.split("\\|orderNum");
                        if(numbers.length > 0){
                            String orderNum = numbers[0].trim();
                            String or = OrderManager.getOrderNum(orderNum);
                            paramsMap.put(key, or);
                        }
                    }
                }
                //请求参数为carNumberIndex|orderNum的情况  END.
            }

        } catch(Exception e) {
            AppLogger.logThrowable(TAG, e);
            // On any failure, partial values are discarded and the page still gets status 0 with
            // an empty object.
            paramsMap = new HashMap<String, Object>();
        }
        String jsScript = buildJsScript(callback, id, command, 0, "", paramsMap);
        evaluateJavascript(jsScript, webView);
    }

    public static void respondDimension(Context context, WebView webView, Map<String, Object> map, String result) {
        String id = map.get("commandId") == null ? "" : map.get("commandId").toString();
        String callback = map.get("callback") == null ? "" : map.get("callback").toString();
        String command = map.get("command") == null ? "" : map.get("command").toString();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // The result is wrapped under "dimensionContent" and made null-safe with
        // StringUtils.toSafeString.
        paramsMap.put("dimensionContent", StringUtils.toSafeString(result));
        String jsScript = buildJsScript(callback, id, command, 0, "", paramsMap);
        evaluateJavascript(jsScript, webView);
    }

    /**
     * Maps a page-provided umengId to a native screen. Status 0 means a screen was opened. 1 means
     * the id is missing or empty, and 2 means there is no data. The reply's data is always an
     * empty map.
     */
    public static void respondUmengEvent(Context context, WebView webView, Map<String, Object> map) {
        String id = map.get("commandId") == null ? "" : map.get("commandId").toString();
        String callback = map.get("callback") == null ? "" : map.get("callback").toString();
        String command = map.get("command") == null ? "" : map.get("command").toString();
        // It stays -1 when umengId is non-empty but equals none of the three configured ids, and
        // the message stays empty.
        int errorCode = -1; // 未定义的错误
        String errorMsg = "";

        Object objOfData = map.get("data");
        if (objOfData != null) {
            Map<String, Object> dataMap = (Map<String, Object>) objOfData;
            if (dataMap.containsKey("umengId")) {
                String umengId = (String) dataMap.get("umengId");
                if (TextUtils.isEmpty(umengId)) {
                    errorCode = 1;
                    errorMsg = "umengId不能为空";
                } else {
                    // The ids are resource strings read at call time. Changing those resources
                    // changes which page ids open each screen.
                    String JIAZHAOCHAFEN = MainApplication.getResString(R.string.umeng_config_cfw_jiazhaochafen);
                    String CHABANWEIZHANG = MainApplication.getResString(R.string.umeng_config_sy_chabanweizhang);
                    String GANG_AO_XIUQIAN = AppInfoUtils.getString(R.string.umeng_event_sy_gang_ao_xu_qian);
                    if (JIAZHAOCHAFEN.equals(umengId)) {
                        ActivityNavigator.openDrivingLicenseList(context);
                        errorCode = 0;
                    } else if (CHABANWEIZHANG.equals(umengId)) {
                        AppRouter.showTrafficViolationEntry(context);
                        errorCode = 0;
                    } else if (GANG_AO_XIUQIAN.equals(umengId)) {
                        ActivityNavigator.launchChinaPostFromActivity(context);
                        errorCode = 0;
                    }
                }

            } else {
                errorCode = 1;
                errorMsg = "umengId不能为空";
            }
        } else {
            errorCode = 2;
            errorMsg = "没有data对象";
        }

        String jsScript = buildJsScript(callback, id, command, errorCode, errorMsg, Collections.EMPTY_MAP);
        evaluateJavascript(jsScript, webView);
    }

    /**
     * 通过H5传递的carNumber，返回本地carNumber相关的违章信息统计
     * <p/>
     * violationList:   违章列表(List<Violation>)
     * waitHandleCount: 代处理数量
     * canHandleCount:  可办理数量
     * hasHandledCount: 已处理数量
     * handlingCount:   处理中数量
     * @param webView
     * @param map
     */
    public static void respondViolationStats(WebView webView, Map<String, Object> map) {
        // Counts are sent as strings, not numbers, along with the full violation list. Status 1
        // means the car number is not stored locally. Status 2 means data or carNumber is missing.
        String id = StringUtils.toSafeString(map.get("commandId"));
        String callback = StringUtils.toSafeString(map.get("callback"));
        String command = StringUtils.toSafeString(map.get("command"));
        Object objOfData = map.get("data");
        Map<String, Object> paramsMap = new HashMap<>();
        int errorCode = 0;
        String errorMsg = "";
        if (objOfData != null) {
            Map<String, Object> dataMap = (Map<String, Object>) objOfData;
            if (dataMap.containsKey("carNumber")) {
                String carNumber = (String) dataMap.get("carNumber");
                // The page's carNumber is resolved to a local carId first, and an empty result
                // stops the counting.
                String carId = CarManager.getCarIdByCarNumber(carNumber);
                if (TextUtils.isEmpty(carId)) {
                    errorCode = 1;
                    errorMsg = "本地不存在该车辆";
                } else {
                    int waitHandleCount = 0;
                    int canHandleCount = 0;
                    int hasHandledCount = 0;
                    int handlingCount = 0;
                    List<Violation> violations = ViolationResultManager.getViolationListsByCarId(carId);
                    // A null list from the result manager is treated as no violations, so all four
                    // counts become "0".
                    if (violations == null) {
                        violations = new ArrayList<>();
                    }
                    for (Violation violation : violations) {
                        // canHandleCount counts only violations that are both waiting and
                        // processable. The handled and handling checks run independently of the
                        // waiting check. For example, two waiting violations (one processable)
                        // plus one handled give waitHandleCount 2, canHandleCount 1 and
                        // hasHandledCount 1.
                        if (violation.isDaiChuLi()) {// 待处理
                            waitHandleCount++;
                            if (violation.isCanProcess()) {// 可办理
                                canHandleCount++;
                            }
                        }

                        if (violation.isHasHandled()) {// 已处理
                            hasHandledCount++;
                        }
                        if (violation.isHandling()) {
                            handlingCount++;
                        }
                    }
                    paramsMap.put("waitHandleCount", waitHandleCount + "");
                    paramsMap.put("handlingCount", handlingCount + "");
                    paramsMap.put("hasHandledCount", hasHandledCount + "");
                    paramsMap.put("canHandleCount", canHandleCount + "");
                    paramsMap.put("violationList", violations);
                }
            } else {
                errorCode = 2;
                errorMsg = "carNumber不能为空";
            }
        } else {
            errorCode = 2;
            errorMsg = "carNumber不能为空";
        }

        String jsScript = buildJsScript(callback, id, command, errorCode, errorMsg, paramsMap);
        evaluateJavascript(jsScript, webView);
    }

}
