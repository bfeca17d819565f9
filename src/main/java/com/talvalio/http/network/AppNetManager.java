package com.talvalio.http.network;

import android.text.TextUtils;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.StringUtils;
import com.talvalio.MainApplication;
import com.talvalio.common.manager.SPManager;
import com.talvalio.model.AppSettingModel;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.CarLimitComment;
import com.talvalio.model.CarLimitContent;
import com.talvalio.model.CarLimitResult;
import com.talvalio.model.Condition;
import com.talvalio.model.HomePageAd;
import com.talvalio.model.HomePageService;
import com.talvalio.model.Province;
import com.talvalio.model.entity.City;
import com.talvalio.model.manager.AppSettingModelManager;
import com.talvalio.model.manager.HomePageAdManager;
import com.talvalio.model.manager.HomePageServiceManager;
import com.talvalio.model.manager.ProvinceManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.util.AppUtils;
import com.talvalio.util.protocol.HttpClientUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 和APP本身有关的网络请求
 */
public class AppNetManager extends BaseApi {

    public static final String VALUE_ON = "1";
    public static final String FLAG_YES = "1";
    public static final String VALUE_TWO = "2";

    /**
     * Request parameter names. searchType is sent as the string "3" by fetchUiConfig and as the
     * integer 1 by syncAppSettings. updateTime is also the reply key holding the new sync marker
     * in parseUiConfig and parseCarConditions, and the per-entry key read as modified by
     * parseAppSettingModels and as extend parameters by createHomePageItem.
     */
    public static final String SEARCH_TYPE_PARAM = "searchType";
    public static final String UPDATE_TIME_PARAM = "updateTime";
    public static final String UPDATE_FLAG_PARAM = "updateFlag";
    public static final String CITY_KEY = "city";
    public static final String ID_KEY = "id";
    public static final String TYPE_KEY = "type";

    /**
     * These keys are public and non-final, so reassigning one changes what the request and parse
     * methods below send or read; for example TITLE_KEY is read by queryCarLimit,
     * parseAppSettingModels and createHomePageItem, and PLATFORM_NAME is the deviceType value sent
     * by getAppNewVersionInfo.
     */
    public static String TITLE_KEY = "title";
    public static String DEVICE_TYPE_KEY = "deviceType";
    public static String PLATFORM_NAME = "Android";
    public static String COUPON_REDEEM_KEY = "couponRedeem";
    public static String MODEL_VALUE_KEY = "modelValue";
    public static String UMENG_EVENT_KEY = "umengEvent";
    public static String MODEL_NAME_KEY = "modelName";
    public static String SETTING_LIST_KEY = "settingList";

    /**
     * JSON keys of module config entries, home page items and push settings. parseAppSettingModels
     * requires most of these on every entry, while createHomePageItem reads an absent key as null.
     */
    private static final String LIMIT_TAIL_KEY = "limitTail";
    private static final String LIMIT_CONTENT_KEY = "limitContent";
    private static final String SWITCH_KEY = "switch";
    private static final String SOUND_KEY = "sound";
    private static final String SHAKE_KEY = "shake";
    private static final String DETAIL_SWITCH_KEY = "detailSwitch";
    private static final String ICON_KEY = "icon";
    private static final String DURATION_KEY = "duration";
    private static final String HEIGHT_KEY = "height";
    private static final String DESC_KEY = "desc";
    private static final String STATUS_KEY = "status";
    private static final String WIDTH_KEY = "width";
    private static final String ACTION_KEY = "action";
    private static final String CODE_KEY = "code";
    private static final String URL_KEY = "url";
    private static final String UMENG_EVENT_ID_KEY = "umengEventId";
    private static final String RESOURCE_NAME_KEY = "resourceName";
    private static final String RESOURCE_VERSION_KEY = "resourceVersion";
    private static final String RESOURCE_URL_KEY = "resourceUrl";
    private static final String PLACEHOLDER_KEY = "placeholder";
    private static final String SHORTCUT_FLAG_KEY = "shortcutFlag";
    private static final String SHOW_TOP_RIGHT_KEY = "showTopRight";
    private static final String TOP_RIGHT_TYPE_KEY = "topRightType";
    private static final String TOP_RIGHT_TEXT_KEY = "topRightText";
    private static final String TOP_RIGHT_URL_KEY = "topRightUrl";
    private static final String PROVINCE_NAME_KEY = "ProvinceName";
    private static final String PROVINCE_PREFIX_KEY = "ProvincePrefix";
    private static final String MODIFIED_KEY = "modified";
    /**
     * Device type sent by fetchStartImage; it holds the same text as PLATFORM_NAME but, being
     * final, cannot be reassigned.
     */
    private static final String PLATFORM_ANDROID = "Android";

    /*****************************************
     * 城市及其上牌号配置
     */
    final static private String CAR_CONDITIONS_KEY = "carConditions";
    /**
     * Keys of the car-condition reply: each carConditions entry carries ProvinceID, ProvinceName,
     * ProvincePrefix and a Cities list, and each city entry holds the plate rules that
     * parseCarConditions copies into City objects.
     */
    final static private String CITIES_KEY = "Cities";
    final static private String CITY_ID_KEY = "CityID";
    final static private String CITY_NAME_KEY = "CityName";
    final static private String NAME_KEY = "name";
    final static private String CAR_CODE_LEN_KEY = "CarCodeLen";
    final static private String CAR_ENGINE_LEN_KEY = "CarEngineLen";
    final static private String CAR_OWNER_LEN_KEY = "CarOwnerLen";
    final static private String PROXY_ENABLE_KEY = "ProxyEnable";
    final static private String CAR_NUMBER_PREFIX_KEY = "CarNumberPrefix";
    final static private String PROVINCE_ID_KEY = "ProvinceID";

    public static final String CITY_NAME_PARAM = "cityName";

    /**
     * 查询车辆限号
     *
     * @return
     */
    public static CarLimitResult queryCarLimit(String cityName) {
        // A fresh result is returned untouched when the code is not "1000", so callers get a
        // CarLimitResult whose fields keep their defaults rather than null.
        CarLimitResult result = new CarLimitResult();
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> contents = new HashMap<String, Object>();
        contents.put(CITY_NAME_PARAM, cityName);
        // Account and device ids come from the current user, so UserManager.getUser() must return
        // a user before this method is called.
        contents.put("accountId", UserManager.getUser().getAccountId());
        contents.put("deviceId", UserManager.getUser().getDeviceId());
        // The command name and the params sub-map are put after buildCommonParams returns, so any
        // same-named key it produced would be replaced.
        params = buildCommonParams((HashMap<String, Object>) params);
        params.put("command", "appgw.service.car.queryCarLimitInfo");
        params.put("params", contents);
        String response = HttpClientUtil.sendCommand(getServerUrl(),
                GSON.toJson(params));
        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        // Gson decodes the reply into plain maps and lists: with HashMap as the target type,
        // nested objects come back as maps and JSON numbers as Double.
        resultMap = (HashMap<String, Object>) GSON.fromJson(response, resultMap.getClass());
        // Success is the string "1000"; a numeric code would decode as the Double 1000.0 and not
        // match, so nothing would be filled in.
        if ("1000".equals(resultMap.get("code"))) {
            List<CarLimitContent > carContents = new ArrayList<>();
            List<CarLimitComment> carComments = new ArrayList<>();
            List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
            // data.carList holds one map per car. Each carNumber and limitTail is turned into text
            // by concatenation, so a missing field becomes the text "null" and a JSON number 5
            // becomes "5.0".
            resultList = (List<Map<String, String>>) ((Map<String, Object>) resultMap.get("data")).get("carList");
            for (Object object : resultList) {
                CarLimitContent carContent = new CarLimitContent();
                carContent.carNumber = "" + ((Map<String, String>) object).get("carNumber");
                carContent.limitTail = "" + ((Map<String, String>) object).get("limitTail");
                carContents.add(carContent);
            }
            // Clearing empties the list held inside resultMap; its entries have already been
            // copied into carContents.
            resultList.clear();
            List<Map<String, String>> limitContentsList = new ArrayList<Map<String, String>>();
            // data.limitContent is a list of title and content pairs, read with TITLE_KEY and
            // CONTENT_KEY and copied in reply order.
            limitContentsList = (List<Map<String, String>>) ((Map<String, Object>) resultMap.get("data")).get("limitContent");
            for (Object object : limitContentsList) {
                CarLimitComment carComment = new CarLimitComment();
                carComment.title = "" + ((Map<String, String>) object).get(TITLE_KEY);
                carComment.content = ""+((Map<String, String>) object).get(CONTENT_KEY);
                carComments.add(carComment);
            }
            limitContentsList.clear();
            // The city name the server returns under data.city, not the cityName argument, is what
            // the result carries.
            result.cityName = ""+((Map<String, Object>)resultMap.get("data")).get("city");
            result.limitContent = carContents;
            result.limitComment = carComments;
        }
        return result;
    }

    /*****************************************
     * 添加车辆增加的车牌内容
     */
    public final static String CAR_LIST = "carList";

    /**
     * Converts one module's JSON array into AppSettingModel objects. Most fields are read with
     * getString, which throws when a key is absent; the catch sits outside the loop, so the first
     * bad entry stops parsing and the models built before it are still returned. Example: if entry
     * 2 of entries 0 to 3 lacks placeholder, only models for entries 0 and 1 come back. A null
     * array yields an empty list.
     */
    private static ArrayList<AppSettingModel> parseAppSettingModels(JSONArray resultArray) {

        String id = "";
        String icon = "";
        String duration = "";
        String title = "";
        String height = "";
        String desc = "";
        String status = "";
        String width = "";
        String action = "";
        String type = "";
        String code = "";
        String url = "";
        String modified = "";
        String resourceName = "";
        String resourceVersion = "";
        String resourceUrl = "";
        String placeholder = "";
        String umengEventId = "";
        String shortcutFlag = "";

        ArrayList<AppSettingModel> appSettingModels = new ArrayList<AppSettingModel>();

        if (resultArray != null) {
            try {
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject jsonObject = resultArray.getJSONObject(i);
                    AppSettingModel appSettingModel = new AppSettingModel();
                    // Every holder is reassigned for each entry before it is set on that entry's
                    // model, so no value carries over from the previous entry.
                    id = jsonObject.getString(ID_KEY);
                    icon = jsonObject.getString(ICON_KEY);
                    duration = jsonObject.getString(DURATION_KEY);
                    title = jsonObject.getString(TITLE_KEY);
                    height = jsonObject.getString(HEIGHT_KEY);
                    desc = jsonObject.getString(DESC_KEY);
                    status = jsonObject.getString(STATUS_KEY);
                    width = jsonObject.getString(WIDTH_KEY);
                    action = jsonObject.getString(ACTION_KEY);
                    type = jsonObject.getString(TYPE_KEY);
                    code = jsonObject.getString(CODE_KEY);
                    url = jsonObject.getString(URL_KEY);
                    // The entry's updateTime value is stored as the model's modified value.
                    modified = jsonObject.getString(UPDATE_TIME_PARAM);
                    resourceName = jsonObject.getString(RESOURCE_NAME_KEY);
                    resourceVersion = jsonObject.getString(RESOURCE_VERSION_KEY);
                    resourceUrl = jsonObject.getString(RESOURCE_URL_KEY);
                    placeholder = jsonObject.getString(PLACEHOLDER_KEY);
                    // umengEventId is optional and defaults to an empty string; the four top-right
                    // fields below are set only when their key is present, leaving the model's own
                    // values otherwise.
                    umengEventId = jsonObject.has(UMENG_EVENT_ID_KEY)? jsonObject.getString(UMENG_EVENT_ID_KEY) : "";
                    if( jsonObject.has(SHOW_TOP_RIGHT_KEY) ) {
                        appSettingModel.setShowTopRight(
                                jsonObject.getString(SHOW_TOP_RIGHT_KEY) == null ? "" : jsonObject.getString(SHOW_TOP_RIGHT_KEY));
                    }
                    if( jsonObject.has(TOP_RIGHT_TYPE_KEY) ) {
                        appSettingModel.setTopRightType(
                                jsonObject.getString(TOP_RIGHT_TYPE_KEY) == null? "" : jsonObject.getString(TOP_RIGHT_TYPE_KEY));
                    }
                    if( jsonObject.has(TOP_RIGHT_TEXT_KEY) ) {
                        appSettingModel.setTopRightText(
                                jsonObject.getString(TOP_RIGHT_TEXT_KEY) == null? "" : jsonObject.getString(TOP_RIGHT_TEXT_KEY));
                    }
                    if( jsonObject.has(TOP_RIGHT_URL_KEY) ) {
                        appSettingModel.setTopRightUrl(
                                jsonObject.getString(TOP_RIGHT_URL_KEY) == null? "" : jsonObject.getString(TOP_RIGHT_URL_KEY));
                    }

                    appSettingModel.setResourceName(resourceName);
                    appSettingModel.setResourceVersion(resourceVersion);
                    appSettingModel.setResourceUrl(resourceUrl);
                    // placeholder is kept as the model's extend parameters; createHomePageItem
                    // fills that role from updateTime instead.
                    appSettingModel.setExtendParameters(placeholder);
                    shortcutFlag = jsonObject.getString(SHORTCUT_FLAG_KEY);
                    // Only the exact text "1" marks a shortcut; "0", an empty string or any other
                    // value gives false.
                    if (shortcutFlag != null && "1".equals(shortcutFlag)) {
                        appSettingModel.setShortcut(true);
                    } else {
                        appSettingModel.setShortcut(false);
                    }
                    appSettingModel.setId(id);
                    appSettingModel.setIcon(icon);
                    appSettingModel.setDuration(duration);
                    appSettingModel.setTitle(title);
                    appSettingModel.setHeight(height);
                    appSettingModel.setDesc(desc);
                    appSettingModel.setStatus(status);
                    appSettingModel.setWidth(width);
                    appSettingModel.setAction(action);
                    appSettingModel.setType(type);
                    appSettingModel.setCode(code);
                    appSettingModel.setUrl(url);
                    appSettingModel.setModified(modified);
                    appSettingModel.setUmengEventId(umengEventId);
                    appSettingModels.add(appSettingModel);
                }
            } catch (Exception e) {
                AppLogger.error(logTag, "解析getAppSettingModels出错" + e);
            }
        }
        return appSettingModels;
    }

    /**
     * 查找本地模型对应的上一个版本信息
     */
    private static String findLocalVersion(List<AppSettingModel> appSettingModels, String id) {
        // Scans stored models in list order and returns the local resource version of the first
        // one whose id equals id, or an empty string when none matches. id must not be null, since
        // equals is called on it.
        String versionLocal = new String();
        for (AppSettingModel item : appSettingModels) {
            if (id.equals(item.getId())) {
                versionLocal = item.getResourceLocalVersion();
                break;
            }
        }
        return versionLocal;
    }

    /**
     * 模块ID
     */
    public static class ModelIds {
        /**
         * Module ids 30 to 33 are both the keys of the module arrays in the UI config reply and
         * the keys under which AppSettingModelManager stores models; parseUiConfig handles them in
         * this order.
         */
        public static final String modelId30 = "30";
        public static final String modelId31 = "31";
        public static final String modelId32 = "32";
        public static final String modelId33 = "33";
    }

    /**
     * 从服务器取出车牌格式
     *
     * @return
     */
    private static BaseResponse fetchCarConditions() {
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> contents = new HashMap<String, Object>();
        // The update time saved by a previous successful parseCarConditions is sent as updateTime,
        // or an empty string when nothing has been saved yet.
        String updateTime = SPManager.getString(MainApplication.getInstance(),
                "addCarPrinceUpdateTime", "");
        contents.put(UPDATE_TIME_PARAM, updateTime);
        params = buildCommonParams((HashMap<String, Object>) params);
        params.put("command", "appgw.service.car.queryCarConditionList");
        params.put("params", contents);
        String result = HttpClientUtil.sendCommand(getServerUrl(),
                GSON.toJson(params));

        // Returns the reply as a BaseResponse for parseCarConditions; this method writes nothing
        // locally.
        return HttpClientUtil.parseBaseResponse(result);
    }

    /**
     * 获取APP新版本信息
     */
    public static Map<String, String> getAppNewVersionInfo() {

        // Starts empty, so a reply whose code is not "1000" returns an empty map rather than null.
        Map<String, String> newVersionInfo = new HashMap<String, String>();

        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> contents = new HashMap<String, Object>();
        contents.put(DEVICE_TYPE_KEY, PLATFORM_NAME);
        params = buildCommonParams((HashMap<String, Object>) params);
        params.put("command", "appgw.service.appService.getAppNewVersionInfo");
        params.put("params", contents);
        String response = HttpClientUtil.sendCommand(getServerUrl(),
                GSON.toJson(params));
        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        resultMap = GSON.fromJson(response, resultMap.getClass());
        // 接口调用成功
        if("1000".equals(resultMap.get("code"))){
            // The data object is returned as Gson decoded it; the cast is unchecked, so a numeric
            // field inside it holds a Double despite the declared String values.
            newVersionInfo = (Map<String, String>) resultMap.get("data");
        }

        return newVersionInfo;
    }

    /**
     * 获取模块配置，以本地31模块的更新时间为筛选条件
     */
    public static List<AppSettingModel> fetchUiConfig() {
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> contents = new HashMap<String, Object>();
        // searchType goes out as the string "3" here, while syncAppSettings sends the integer 1 to
        // the same getUIConfigList command.
        contents.put(SEARCH_TYPE_PARAM, "3");
        List<AppSettingModel> localModels = new ArrayList<AppSettingModel>();
        localModels = AppSettingModelManager.getModelByModelId(ModelIds.modelId31);
        // The update time comes from the first stored module 31 model. parseUiConfig stamps every
        // model it saves with the reply's updateTime, so this value is the marker of the last
        // applied update; with nothing stored under 31 an empty string is sent.
        contents.put(UPDATE_TIME_PARAM,
                localModels != null && localModels.size() > 0 ? localModels.get(0).getUpdateTime() : "");
        params = buildCommonParams((HashMap<String, Object>) params);
        params.put("command", "appgw.service.appService.getUIConfigList");
        params.put("params", contents);
        String response = HttpClientUtil.sendCommand(getServerUrl(),
                GSON.toJson(params));
        // parseUiConfig also writes the new models to storage when the reply is flagged as
        // updated, so this call has a side effect beyond returning the list.
        return parseUiConfig(response);
    }


    /*****************************************
     * 首页所有动态的应用
     *
     */
    public static final String FLAG_ACTIVE = "1";

    /**
     * 同步应用模块配置
     *
     * @return true：更新了应用模块
     * @throws NormalException
     */
    public static boolean syncAppSettings() throws NormalException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(SEARCH_TYPE_PARAM, 1);
        // The filter time is the later of the stored ad and service maxima from
        // getLatestUpdateTime; applyHomePageData then throws NormalException for a non-"1000" code
        // and returns whether ads and services were rewritten.
        String latestUpdateTime = getLatestUpdateTime();
        params.put(UPDATE_TIME_PARAM, latestUpdateTime);
        String command = "appgw.service.appService.getUIConfigList";

        BaseResponse baseResponse = postCommand(params, command);
        return applyHomePageData(baseResponse);
    }

    /**
     * 设备激活
     *
     * @return true：激活成功
     */
    public static boolean activateDevice(String phoneId, String deviceId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("deviceId", deviceId);
        params.put("channel", AppUtils.getChannel());
        params.put("deviceModel", AppUtils.getDeviceModel());
        params.put("appName", "cxycwz");
        // phoneId is sent under openudid, alongside the channel, device model and a fixed app
        // name.
        params.put("openudid", phoneId);

        BaseResponse baseResponse = postCommand(params, "appgw.service.app.activate");
        boolean result = false;
        // Only code "1000" counts as activation; any other code returns false and leaves the
        // stored flag unchanged.
        if (baseResponse.getCode().equals("1000")) {
            result = true;
            Map<String, Object> data = baseResponse.getData();
            // isNewDevice is true only when the reply says "1"; a missing field or any other value
            // stores false under the "isNewDevice" preference.
            boolean isNewDevice = FLAG_ACTIVE.equals(data.get("isNewDevice"));
            SPManager.putBoolean(MainApplication.getInstance(),
                    "isNewDevice", isNewDevice);
        }

        return result;
    }

    /**
     * 将首页广告与首页服务在本地数据库中的最大更新时间做比较，取较晚的时间为筛选条件
     */
    private static String getLatestUpdateTime() {
        // Both stored maxima are parsed with the same date-time format and the later one is
        // formatted back. Example: ads at 10:00 and services at 09:30 give 10:00; on a tie after()
        // is false and the service time is used, which is the same instant.
        String adUpdateTime = HomePageAdManager.getMaxUpdateTime();
        String srvUpdateTime = HomePageServiceManager.getMaxUpdateTime();
        Date adTime = DateUtil.parseDate(adUpdateTime,
                DateUtil.FORMAT_DATE_TIME);
        Date srvTime = DateUtil.parseDate(srvUpdateTime,
                DateUtil.FORMAT_DATE_TIME);

        Date latestTime = (adTime.after(srvTime)) ? adTime : srvTime;
        return DateUtil.formatDate(latestTime, DateUtil.FORMAT_DATE_TIME);
    }

    /**
     * 解析模块资源配置
     *
     * @return
     */
    private static List<AppSettingModel> parseUiConfig(String response) {

        // list stays null unless the code check passes. JSONObject.get throws for an absent key,
        // so a reply without data, updateFlag or updateTime ends in the catch and also returns
        // null.
        List<AppSettingModel> list = null;
        try {
            String updateTime = "";
            JSONObject obj = new JSONObject(response);
            // code must be the JSON string "1000"; a numeric 1000 comes back from get as an
            // Integer and fails equals, leaving list null.
            if ("1000".equals(obj.get("code"))
                    && "" + obj.get("data") != null) {
                JSONArray jsonArray30 = null;
                JSONArray jsonArray31 = null;
                JSONArray jsonArray32 = null;
                JSONArray jsonArray33 = null;

                ArrayList<AppSettingModel> arrayListApplications = new ArrayList<AppSettingModel>();
                ArrayList<AppSettingModel> arrayListAdvertisements = new ArrayList<AppSettingModel>();
                ArrayList<AppSettingModel> arrayListVipServices = new ArrayList<AppSettingModel>();
                ArrayList<AppSettingModel> arrayListLifeServices = new ArrayList<AppSettingModel>();

                JSONObject jsonObject = (JSONObject) obj.get("data");
                String updateFlag = (jsonObject.get(UPDATE_FLAG_PARAM) == null ? ""
                        : jsonObject.get(UPDATE_FLAG_PARAM).toString().trim());
                updateTime = (jsonObject.get(UPDATE_TIME_PARAM) == null ? ""
                        : jsonObject.get(UPDATE_TIME_PARAM).toString().trim());
                // Any updateFlag other than "1" means no change: the locally stored models for
                // modules 30, 31, 32 and 33 are returned in that order and nothing is written.
                if (!FLAG_ACTIVE.equals(updateFlag)) {
                    list = new ArrayList<AppSettingModel>();
                    List<AppSettingModel> items30 = AppSettingModelManager
                            .getModelByModelId(ModelIds.modelId30);
                    List<AppSettingModel> items31 = AppSettingModelManager
                            .getModelByModelId(ModelIds.modelId31);
                    List<AppSettingModel> items32 = AppSettingModelManager
                            .getModelByModelId(ModelIds.modelId32);
                    List<AppSettingModel> items33 = AppSettingModelManager
                            .getModelByModelId(ModelIds.modelId33);
                    list.addAll(items30);
                    list.addAll(items31);
                    list.addAll(items32);
                    list.addAll(items33);

                } else {
                    // 得到接口返回各模块资源，采用ID区分各模块
                    if (jsonObject.has(ModelIds.modelId30))
                        jsonArray30 = jsonObject.getJSONArray(ModelIds.modelId30);
                    if (jsonObject.has(ModelIds.modelId31))
                        jsonArray31 = jsonObject.getJSONArray(ModelIds.modelId31);
                    if (jsonObject.has(ModelIds.modelId32))
                        jsonArray32 = jsonObject.getJSONArray(ModelIds.modelId32);
                    if (jsonObject.has(ModelIds.modelId33))
                        jsonArray33 = jsonObject.getJSONArray(ModelIds.modelId33);

                    // A module absent from the reply leaves its array null, which
                    // parseAppSettingModels turns into an empty list, so that module contributes
                    // no models to the list passed to resetAppSetting.
                    arrayListApplications = parseAppSettingModels(jsonArray30);
                    arrayListAdvertisements = parseAppSettingModels(jsonArray31);
                    arrayListVipServices = parseAppSettingModels(jsonArray32);
                    arrayListLifeServices = parseAppSettingModels(jsonArray33);
                    list = new ArrayList<AppSettingModel>();
                    // 添加更新
                    List<AppSettingModel> appSettingModels = new ArrayList<AppSettingModel>();
                    // health copies each entry's local resource version from the stored model with
                    // the same id in the same module, tags the entry with its module id and
                    // appends it, so the combined list keeps module order 30 to 33.
                    health(appSettingModels, arrayListApplications,
                            ModelIds.modelId30);
                    health(appSettingModels, arrayListAdvertisements,
                            ModelIds.modelId31);
                    health(appSettingModels, arrayListVipServices,
                            ModelIds.modelId32);
                    health(appSettingModels, arrayListLifeServices,
                            ModelIds.modelId33);
                    list.addAll(appSettingModels);
                    // Every saved model gets the reply's updateTime, which fetchUiConfig later
                    // reads back from the first module 31 model.
                    for (AppSettingModel appSettingModelValue : appSettingModels) {
                        appSettingModelValue.setUpdateTime(updateTime);
                    }
                    // The combined list of all four modules goes to resetAppSetting in one call,
                    // after health has already read the stored versions, so those reads see the
                    // state before this reset.
                    AppSettingModelManager.resetAppSetting(appSettingModels);
                }

            }

        } catch (Exception e) {
            // Any failure, including one inside resetAppSetting, is logged and makes the result
            // null, so callers must treat null as a failed fetch.
            AppLogger.logThrowable("", e);
            list = null;
        }

        return list;
    }

    /**
     * Module 33 keeps only entries whose status is "1"; entries of the other modules are all kept
     * whatever their status. Example: statuses "1", "0", "1" add two models under module 33 but
     * three under module 32. An empty id skips the version lookup, leaving whatever local version
     * the new model already has.
     */
    private static void health(List<AppSettingModel> appSettingModels,
                               ArrayList<AppSettingModel> appSettingModelItems, String modelId) {
        // Stored models of this module are read once per call and then searched for each entry by
        // findLocalVersion.
        List<AppSettingModel> localModels = AppSettingModelManager
                .getModelByModelId(modelId);
        for (AppSettingModel appSettingModel : appSettingModelItems) {
            if (ModelIds.modelId33.equals(modelId)) {
                if ("1".equals(appSettingModel.getStatus())) {
                    String id = appSettingModel.getId();
                    if (!"".equals(id)) {
                        appSettingModel.setResourceLocalVersion(findLocalVersion(
                                localModels, id));
                    }
                    appSettingModel.setModelId(modelId);
                    appSettingModels.add(appSettingModel);
                }
            } else {
                String id = appSettingModel.getId();
                if (!"".equals(id)) {
                    appSettingModel.setResourceLocalVersion(findLocalVersion(
                            localModels, id));
                }
                appSettingModel.setModelId(modelId);
                appSettingModels.add(appSettingModel);
            }
        }
    }

    /**
     * 根据参数，从联网获取启动页数据
     */
    public static BaseResponse fetchStartImage() {
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> contents = new HashMap<String, Object>();
        // Requests start image data for the Android device type and returns the parsed reply
        // without checking its code; callers must check it.
        contents.put(DEVICE_TYPE_KEY, PLATFORM_ANDROID);
        params = buildCommonParams((HashMap<String, Object>) params);
        params.put("command", "appgw.service.appService.getAppStartImage");
        params.put("params", contents);
        String response = HttpClientUtil.sendCommand(getServerUrl(),
                GSON.toJson(params));
        return HttpClientUtil.parseBaseResponse(response);
    }

    /**
     * Returns null when the code is not "1000", when updateFlag is "0", or on any exception;
     * otherwise it returns one Province per carConditions entry, which is an empty list when that
     * array is empty.
     */
    public static List<Province> parseCarConditions(BaseResponse responseInfo) {
        boolean isOk = false;
        List<Province> list = null;
        try {
            List<Province> provincesList = null;
            List<City> citiesList = null;
            if ("1000".equals(responseInfo.getCode())) {
                // getData() must hold updateFlag; if it is absent, equals is called on null, the
                // exception is caught and null is returned.
                if (responseInfo.getData().get("updateFlag").equals("0"))
                    return null;
                isOk = true;
                provincesList = new ArrayList<Province>();

                Map<String, Object> map = responseInfo.getData();
                List<Map<String, Object>> carConditionsList = (List<Map<String, Object>>) map
                        .get(AppNetManager.CAR_CONDITIONS_KEY);
                for (Map<String, Object> carCondition : carConditionsList) {
                    // A new city list is made for each province so cities never carry over from
                    // the previous province.
                    citiesList = new ArrayList<City>();
                    Province province = new Province();
                    List<Map<String, Object>> cityMaps = (List<Map<String, Object>>) carCondition
                            .get(AppNetManager.CITIES_KEY);
                    for (Map<String, Object> city : cityMaps) {

                        // Code and engine lengths are parsed as doubles and truncated, so "6",
                        // "6.0" and a Double 6.0 all become 6 and are stored as the text "6".
                        // Owner length, proxy flag and plate prefix are kept as raw text, so an
                        // absent one becomes "null".
                        int CarCodeLen = (int) Double.parseDouble("" + city.get(AppNetManager.CAR_CODE_LEN_KEY));
                        int CarEngineLen = (int) Double.parseDouble("" + city.get(AppNetManager.CAR_ENGINE_LEN_KEY));
                        City parsedCity = new City();
                        parsedCity.setCityID("" + city.get(AppNetManager.CITY_ID_KEY));
                        parsedCity.setCityName("" + city.get(AppNetManager.CITY_NAME_KEY));
                        parsedCity.setName("" + city.get(AppNetManager.NAME_KEY));
                        parsedCity.setCarCodeLen("" + CarCodeLen);
                        parsedCity.setCarEngineLen("" + CarEngineLen);
                        parsedCity.setCarOwnerLen("" + city.get(AppNetManager.CAR_OWNER_LEN_KEY));
                        parsedCity.setProxyEnable("" + city.get(AppNetManager.PROXY_ENABLE_KEY));
                        parsedCity.setCarNumberPrefix("" + city.get(AppNetManager.CAR_NUMBER_PREFIX_KEY));
                        citiesList.add(parsedCity);
                    }
                    province.setProvinceID("" + carCondition.get(AppNetManager.PROVINCE_ID_KEY));
                    province.setProvinceName("" + carCondition.get(AppNetManager.PROVINCE_NAME_KEY));
                    province.setProvincePrefix("" + carCondition.get(AppNetManager.PROVINCE_PREFIX_KEY));
                    province.setCities(citiesList);
                    provincesList.add(province);
                }
                // The new update time is saved only after every province has parsed, so a failed
                // parse leaves the old marker and the next fetchCarConditions sends the same time
                // again.
                String updateTime = (String) map.get(AppNetManager.UPDATE_TIME_PARAM);
                if (!TextUtils.isEmpty(updateTime)) {
                    SPManager.putString(MainApplication.getInstance(),
                            "addCarPrinceUpdateTime",
                            updateTime);
                }
            }

            // isOk is set only after the code and flag checks pass, so reaching here without it
            // means a non-"1000" reply.
            if (isOk) {
                list = provincesList;
            } else {
                list = null;
            }

        } catch (Exception e) {
            AppLogger.error(e.getMessage());
            list = null;
        }

        return list;
    }

    public static boolean saveCarConditions(List<Province> list,
                                            boolean directive) {
        boolean isUpdated = false;
        // A null list and an empty list are both treated as nothing to save and return false;
        // otherwise the provinces are wrapped in a Condition and the result of
        // ProvinceManager.resetCondiction is returned.
        if (list != null && list.size() > 0) {
            Condition condition = new Condition(list);

            isUpdated = ProvinceManager.resetCondiction(condition);
        }

        return isUpdated;
    }

    public static boolean updateCarConditions() {
        // Runs the required order fetch, parse, save; a reply flagged "0", a failed parse or an
        // empty province list all end in false.
        return saveCarConditions(parseCarConditions(fetchCarConditions()), true);
    }

    /*****************************************
     * 服务里用到的常量值
     */
    public final static String CONTENT_KEY = "content";

    private static boolean applyHomePageData(BaseResponse response) throws NormalException {

        // Throws NormalException with the reply's message and code unless the code is "1000". When
        // updateFlag is "1", ads under key "10" and services under key "11" are rebuilt and handed
        // to their managers and true is returned; any other flag returns false and writes nothing.
        String code = response.getCode();
        if (!code.equals("1000")) {
            throw new NormalException(response.getMsg(), response.getCode());
        }

        boolean updated = false;
        Map<String, Object> data = response.getData();

        try {
            // A non-String updateFlag raises a ClassCastException here, which the catch below
            // rewraps as NormalException.
            String updateFlag = (String) data.get(UPDATE_FLAG_PARAM);
            updated = FLAG_ACTIVE.equals(updateFlag);
            if (updated) {
                // 广告
                List<Map<String, String>> ads = (List<Map<String, String>>) data
                        .get("10");
                List<HomePageAd> adsExist = new ArrayList<HomePageAd>();
                List<HomePageAd> insertOrUpdate = new ArrayList<HomePageAd>();
                if (ads != null && ads.size() > 0) {
                    // Stored ads are loaded only when the reply has ads, and the matching below
                    // runs against that snapshot.
                    adsExist = HomePageAdManager.getHomePageAds();
                    for (Map<String, String> map : ads) {
                        HomePageAd ad = (HomePageAd) createHomePageItem(map,
                                "10");
                        String id = ad.getAdId();
                        // Only a non-empty id is matched; the first stored ad with the same id
                        // gives its local resource version to the new ad, and an unmatched ad
                        // keeps the version it was built with.
                        if (!"".equals(id)) {
                            for (HomePageAd homePageAd : adsExist) {
                                if (id.equals(homePageAd.getAdId())) {
                                    ad.setResourceLocalVersion(homePageAd
                                            .getResourceLocalVersion());
                                    break;
                                }
                            }
                        }

                        insertOrUpdate.add(ad);
                    }
                }
                // Called even when the reply has no ads, so it then receives an empty list; the
                // same holds for services below.
                HomePageAdManager.resetHomePageAd(insertOrUpdate);

                // 服务
                List<Map<String, String>> services = (List<Map<String, String>>) data
                        .get("11");
                List<HomePageService> servicesExist = new ArrayList<HomePageService>();
                List<HomePageService> insertOrUpdate2 = new ArrayList<HomePageService>();
                if (services != null && services.size() > 0) {
                    servicesExist = HomePageServiceManager
                            .getHomePageServices();
                    for (Map<String, String> map : services) {
                        HomePageService service = (HomePageService) createHomePageItem(
                                map, "11");
                        String id = service.getSrvId();
                        if (!"".equals(id)) {
                            for (HomePageService homePageService : servicesExist) {
                                if (id.equals(homePageService.getSrvId())) {
                                    service.setResourceLocalVersion(homePageService
                                            .getResourceLocalVersion());
                                    break;
                                }
                            }
                        }

                        insertOrUpdate2.add(service);
                    }
                }
                HomePageServiceManager.resetHomePageServices(insertOrUpdate2);

            }
        } catch (Exception e) {
            // Any parsing or storage failure surfaces as a NormalException carrying the original
            // cause.
            throw new NormalException("解释首页广告、业务数据出错", e);
        }

        return updated;
    }

    /**
     * 将http获取到的首页数据组装成model类型
     */
    private static Object createHomePageItem(Map<String, String> map,
                                             String modelId) {
        // Absent keys read as null, except umengEventId, the update-time field and the four
        // top-right fields, which default to empty strings, and badgeText, which is passed through
        // StringUtils.toSafeString.
        String id = map.get(ID_KEY);
        String icon = map.get(ICON_KEY);
        String duration = map.get(DURATION_KEY);
        String title = map.get(TITLE_KEY);
        String height = map.get(HEIGHT_KEY);
        String desc = map.get(DESC_KEY);
        String status = map.get(STATUS_KEY);
        String width = map.get(WIDTH_KEY);
        String action = map.get(ACTION_KEY);
        String type = map.get(TYPE_KEY);
        String code = map.get(CODE_KEY);
        String url = map.get(URL_KEY);
        String modified = map.get(MODIFIED_KEY);
        String umengEventId = "";
        if (map.containsKey(UMENG_EVENT_ID_KEY)) {
            umengEventId = map.get(UMENG_EVENT_ID_KEY);
        }
        // The item's updateTime value becomes its extend parameters, unlike parseAppSettingModels,
        // which uses placeholder for that.
        String extendParameters ="";
        if (map.containsKey(UPDATE_TIME_PARAM)) {
            extendParameters = map.get(UPDATE_TIME_PARAM);
        }
        String resourceName = map.get(RESOURCE_NAME_KEY);
        String resourceVersion = map.get(RESOURCE_VERSION_KEY);
        String resourceUrl = map.get(RESOURCE_URL_KEY);
        String placeholder = map.get(PLACEHOLDER_KEY);
        String showTopRight = map.containsKey(SHOW_TOP_RIGHT_KEY) ? map.get(SHOW_TOP_RIGHT_KEY) : "";
        String topRightType = map.containsKey(TOP_RIGHT_TYPE_KEY) ? map.get(TOP_RIGHT_TYPE_KEY) : "";
        String topRightText = map.containsKey(TOP_RIGHT_TEXT_KEY) ? map.get(TOP_RIGHT_TEXT_KEY) : "";
        String topRightUrl = map.containsKey(TOP_RIGHT_URL_KEY) ? map.get(TOP_RIGHT_URL_KEY) : "";
        String badgeText = StringUtils.toSafeString((Object) map.get("badgeText"));

        Object obj = null;
        // Module id "10" builds a HomePageAd and "11" a HomePageService that also gets the
        // top-right fields; any other id returns null.
        if ("10".equals(modelId)) {
            obj = new HomePageAd(id, icon, duration, title, height, desc,
                    status, width, action, type, code, url, modified,
                    umengEventId, resourceName, resourceVersion, resourceUrl,
                    placeholder, badgeText, extendParameters);
        } else if ("11".equals(modelId)) {
            obj = new HomePageService(id, icon, duration, title, height, desc,
                    status, width, action, type, code, url, modified,
                    umengEventId, resourceName, resourceVersion, resourceUrl,
                    placeholder, badgeText, extendParameters);
            ((HomePageService)obj).setShowTopRight(showTopRight);
            ((HomePageService)obj).setTopRightUrl(topRightUrl);
            ((HomePageService)obj).setTopRightType(topRightType);
            ((HomePageService)obj).setTopRightText(topRightText);
        }
        return obj;
    }

    /**
     * Log tag passed to AppLogger.error by parseAppSettingModels.
     */
    final static public String logTag = "AppNetManager";

    /**
     * 从服务器获取推送配置信息
     *
     * @return 配置信息
     */
    public static Map<String, Boolean> getPushConfig() {
        Map<String, Boolean> config = new HashMap<>();

        Map<String, Object> params = new HashMap<>();
        // The current user's device id selects whose push settings are read, so a user must be
        // available.
        params.put("deviceId", UserManager.getUser().getDeviceId());
        BaseResponse resp = postCommand(params, "appgw.service.user.queryMessagePushConfig");
        // Each setting starts true and is replaced only when the reply has its key: "1" gives true
        // and any other value false. Example: a reply with switch "0" and no sound key yields
        // push_status false and push_voice true. A non-"1000" reply yields all four true.
        boolean serviceSetup = true;
        boolean showDetailInfo = true;
        boolean playSound = true;
        boolean playVibration = true;
        if ("1000".equals(resp.getCode())) {
            Map<String, Object> map = resp.getData();
            if (map.containsKey(SWITCH_KEY)) {
                boolean temp = "1".equals(map.get(SWITCH_KEY));
                serviceSetup = temp;
            }

            if (map.containsKey(SOUND_KEY)) {
                boolean temp = "1".equals(map.get(SOUND_KEY));
                playSound = temp;
            }

            if (map.containsKey(SHAKE_KEY)) {
                boolean temp = "1".equals(map.get(SHAKE_KEY));
                playVibration = temp;
            }

            if (map.containsKey(DETAIL_SWITCH_KEY)) {
                boolean temp = "1".equals(map.get(DETAIL_SWITCH_KEY));
                showDetailInfo = temp;
            }

            // Result keys push_status, push_show_detail, push_voice and push_vibration come from
            // switch, detailSwitch, sound and shake respectively.
            config.put("push_status", serviceSetup);
            config.put("push_show_detail", showDetailInfo);
            config.put("push_voice", playSound);
            config.put("push_vibration", playVibration);

        } else {
            // 默认值是true
            config.put("push_status", true);
            config.put("push_show_detail", true);
            config.put("push_voice", true);
            config.put("push_vibration", true);
        }

        return config;
    }

    /**
     * 向服务器申请更新推送配置信息
     *
     * @param isOpen          是否打开推送服务
     * @param detailNotOpen   是否显示通知详情
     * @param openNotifySound 是否打开通知声音
     * @param isVibrate       是否震动
     * @return 更新成功标志
     */
    public static boolean updatePushConfig(boolean isOpen, boolean detailNotOpen,
                                           boolean openNotifySound, boolean isVibrate) throws NormalException {
        boolean updated;

        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", UserManager.getUser().getDeviceId());
        // Each flag is sent as "1" or "0"; the method returns true on code "1000" and otherwise
        // throws NormalException with the reply's message and code, so it never returns false.
        params.put(SWITCH_KEY, isOpen ? "1" : "0");
        // detailNotOpen maps directly to detailSwitch: true sends "1", which getPushConfig reads
        // back as push_show_detail true.
        params.put(DETAIL_SWITCH_KEY, detailNotOpen ? "1" : "0");
        params.put(SOUND_KEY, openNotifySound ? "1" : "0");
        params.put(SHAKE_KEY, isVibrate ? "1" : "0");
        BaseResponse resp = postCommand(params, "appgw.service.user.updateMessagePushConfig");

        String code = resp.getCode();
        if ("1000".equals(code)) {
            updated = true;
        } else {
            throw new NormalException(resp.getMsg(), resp.getCode());
        }

        return updated;
    }

    /**
     * 查询应用设置
     *
     * @return 所有设置的字符串
     */
    public static String fetchSettings() {
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> contents = new HashMap<String, Object>();
        // Sends the command with an empty params map and returns the raw reply text unparsed,
        // leaving any code check to the caller.
        String command = "appgw.service.appService.getSettings";
        params = buildCommonParams((HashMap<String, Object>) params);
        params.put("command", command);
        params.put("params", contents);
        String result = HttpClientUtil.sendCommand(getServerUrl(),
                GSON.toJson(params));
        return result;
    }

    /**
     * 卸载通知接口
     *
     * @param accountId
     * @param deviceId
     * @return 接口返回字符串
     */
    public static String uninstallNotice(String accountId, String deviceId, String phoneNumber, String channelValue) {
        Map<String, Object> params = new HashMap<String, Object>();
        String command = "appgw.service.appService.uninstallNotice";
        // All four values are sent as given inside the params map; the raw reply text is returned
        // without a code check.
        Map<String, Object> contents = new HashMap<String, Object>();
        contents.put("channel", channelValue);
        contents.put("accountId", accountId);
        contents.put("deviceId", deviceId);
        contents.put("phoneNumber", phoneNumber);
        params = buildCommonParams((HashMap<String, Object>) params);
        params.put("command", command);
        params.put("params", contents);
        String result = HttpClientUtil.sendCommand(getServerUrl(), GSON.toJson(params));
        return result;
    }

    /**
     * 根据Scheme启动应用
     *
     * @param activityCode  活动编号
     * @param activityToken 活动token
     * @return
     */
    public static BaseResponse launchByScheme(String activityCode, String activityToken) {
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> contents = new HashMap<String, Object>();
        // Activity code and token are sent as given; the parsed reply is returned without checking
        // its code.
        contents.put("activityCode", activityCode);
        contents.put("activityToken", activityToken);
        params = buildCommonParams((HashMap<String, Object>) params);
        params.put("command", "appgw.service.activity.launchByScheme");
        params.put("params", contents);
        String response = HttpClientUtil.sendCommand(getServerUrl(),
                GSON.toJson(params));
        return HttpClientUtil.parseBaseResponse(response);
    }

    /**
     * 获取用户相关活动清单
     *
     * @param accountId 帐号ID
     * @return
     */
    public static BaseResponse fetchActivities(String accountId) {
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> contents = new HashMap<String, Object>();
        // Sends only the account id; the parsed reply is returned without checking its code, so
        // callers must test for "1000" themselves.
        contents.put("accountId", accountId);
        params = buildCommonParams((HashMap<String, Object>) params);
        params.put("command", "appgw.service.appService.getActivities");
        params.put("params", contents);

        String response = HttpClientUtil.sendCommand(getServerUrl(),
                GSON.toJson(params));
        return HttpClientUtil.parseBaseResponse(response);
    }
}
