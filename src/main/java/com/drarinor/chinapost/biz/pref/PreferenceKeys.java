/*
 * Collects the string keys, as constants on a subclass of Preferences, that name stored settings:
 * device and activation flags, the login token and auto-login switch, unread-message and order
 * counters, the located and the user-chosen city, push options and a few other values.
 */
package com.drarinor.chinapost.biz.pref;

import com.drarinor.applib.helper.Preferences;

public class PreferenceKeys extends Preferences {

    public static final String IS_NEW_DEVICE = "isNewDevice";
    public static final String IS_ACTIVATED = "isActivated";

    /**
     * The field name carries a 2, but the key string itself is plain deviceId, so lookups go by
     * that string.
     */
    public static final String DEVICE_ID2 = "deviceId";

    public static final String TOKEN = "token";

    /**
     * 自动登录
     */
    public static final String IS_AUTO_LOGIN = "is_auto_login";

    public static final String MSG_UNREAD_COUNT_KEY = "msgUnreadCountKey";
    public static final String MSG_UNREAD_COUNT_OTHER = "msgUnreadCountOther";
    public static final String ORDER_COUNT_PROCESSING = "orderCountProcessing";

    /**
     * 定位城市
     */
    public static final String CITY_NAME_GPS = "city_name_gps";
    /**
     * The located city and the user-chosen city each keep a name and an area code under separate
     * keys, so one never overwrites the other.
     */
    public static final String CITY_AREA_CODE_GPS = "city_area_code_gps";

    /**
     * 用户选择城市
     */
    public static final String CITY_NAME_USER = "city_name_user";
    public static final String CITY_AREA_CODE_USER = "city_area_code_user";


    public static final String BAIDU_CHANNEL_ID = "baidu_channelid";
    public static final String BAIDU_PUSH_TAG_ADDED = "baidu_push_tag_added";

    public static final String PUSH_STATUS = "push_status";
    public static final String PUSH_SHOW_DETAIL = "push_show_detail";
    public static final String PUSH_VIBRATION = "push_vibration";

    public static final String PUSH_SMS = "push_sms";
    public static final String PUSH_VOICE = "push_voice";

    public static final String FUNCTION_SCROLLER_PLAYED = "function_scroller_played";
    public static String CHECK = "check";
    public static String TIME = "time";
    public static String NOW = "now";
    public static String MODEL = "model";   //手机型号
    public static String CUSTOM_URL = "customUrl";
    public static String VERSION = "version"; // 保存版本号
    public static String IGNORE_UPGUARD_DATE = "ignore_upguard_date"; // 保存忽略版本更新日期
}
