/*
 * Static access to SharedPreferences, spread over the app's default preferences and several named
 * files: common, cache-time, car, person, setting, unread-message, uninstall and location. Each
 * call fetches its preferences object again and writes with commit(), which is synchronous.
 * Methods that return boolean pass on commit's success flag; void setters drop it. A key name only
 * addresses an entry within one file, so the same key in two files holds two separate values.
 */
package com.talvalio.common.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.util.crypto.TripleDesUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * SharedPreferences的缓存管理类
 */
public class SPManager {
	
	/**
	 * Used as the log tag in the time encryption and decryption error messages.
	 */
	public static final String TAG = SPManager.class.getSimpleName();
	
	/**
	 * Both constants hold the same string, so either one reads and writes the same entry.
	 */
	public static final String 	AD_COLUMNS_CACHE_TIME_KEY		= "cache_time_ad_columns"; // 广告位缓存的时间
	public static final String 	AD_COLUMNS_CACHE_TIME		= "cache_time_ad_columns"; // 广告位缓存的时间
	public static final String 	ADD_CAR_PRINCE_UPDATE_TIME		= "addCarPrinceUpdateTime";
	public static final String 	CITY_CODE		= "cityCode"; // 定位
	public static final String 	CITY_NAME		= "cityName"; // 定位
	public static final String 	LATITUDE 		= "Latitude"; // 定位
    public static final String 	LONGITUDE 	= "Longitude"; // 定位
	public static String GET_APP_INFO_LAST_TIME = "getAppInfoLastTime";

	
	///////记录特定操作///////
	public static final String  VIOLATION_LIST_ITEM_CLICK_FLAG = "violationListItemClikFlag";	
	
	public static final String IS_NEW_DEVICE   			  = "isNewDevice"; // 是否为新设备
	
	
	///////记录车辆缓存///////
	public static final String 	LAST_ADD_CAR_INFO_CACHE 		 = "last_add_car_info_cache"; // 缓存的车辆信息
	public static final String 	LAST_ADD_CAR_CELLPHONE     = "last_add_car_cellphone"; // 缓存的车辆手机号
	
	
	////////积分、追章记录//////////
	public static final String 	PERSON_TOTAL_INTEGRAL     = "person_total_integral";	

	////////记录push的regId和accountId//////////
	public static final String 	LAST_PUSH_REG_ID_ASYNC_ACCOUNT_ID  = "last_push_reg_id_async_account_id";	
	public static final String 	HAS_ENTERED_VIOLATION_LIST     = "has_entered_violation_list";	
	public static final String 	MINE_TOTAL_COUNT     	 = "mine_total_count";


		
	////////SP 名称//////////
	public static final String COMMON_SP_NAME 				= "common_sp_name"; // 公用
	/**
	 * Named preference files passed to getNamedPreferences; the string is the file name.
	 */
	public static final String SP_NAME_CACHE_TIME 			= "sp_name_cache_time"; // 记录时间
	public static final String SP_NAME_CAR 				= "sp_name_car"; // 记录车辆信息
	public static final String SP_NAME_PERSON 				= "sp_name_person"; // 记录个人信息
	
	
	////////基本key//////////
	public static final String IS_EXSIT_OPENUDID = "is_exsit_openudid";
	public static final String IS_ADD_PUSH_TAG = "is_add_push_tag";
	public static final String IS_VIOLATION_DIRTY     = "is_violation_dirty";
	public static final String LAST_VIOLATION_REFRESH_TIME     = "last_violation_refresh_time";	//上次刷新违章的时间点
	public static final String IS_UPDATE_KEY_SUCCESS = "is_update_key_success";
	public static final String WEATHER_CACHE = "weather_cache";
	public static final String UUID = "uuid";
	public static final String PUSH_STATUS = "push_status";
	public static final String PUSH_SHOW_DETAIL = "push_show_detail"; //push展示详细内容
	public static final String PUSH_VOICE = "push_voice"; //push声音
	public static final String PUSH_VIBRATION = "push_vibration"; //push震动
	public static final String GPS_CITY = "gps_city"; // GPS获取的城市名
	public static final String USER_CITY = "user_city"; //用户设置的城市名
	public  static final String IS_AUTO_LOGIN = "is_auto_login";
	public  static final String TOKEN = "token";
	public static final String HOTFIX_VERSION_JSON = "hotfixVersionJson"; // 热修复信息json字符串
	public static final String FUNCTION_SCROLLER_PLAYED = "function_scroller_played"; // “常用功能栏”是否播放过动画
	public static final String REFRESH_TIME_DEFAULT = "refresh_time_default";
	public static final String BAN_LI_COUPON_TIP = "banLiCouponTip";// 界面优惠券提示

	/**
	 * Uses the application instance, so callers need no Context. MODE_PRIVATE keeps the file
	 * readable only by this app.
	 */
	private static SharedPreferences getNamedPreferences(String name) {
		return MainApplication.getInstance().getSharedPreferences(name,Context.MODE_PRIVATE);
	}
	
	/**
	 * The Context overloads and the argument-free overloads both resolve to the app's default
	 * preferences file. They differ only in which Context is used to open it.
	 */
	private static SharedPreferences getDefaultPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public static SharedPreferences getDefaultPreferences() {
		return PreferenceManager
				.getDefaultSharedPreferences(MainApplication.getInstance());
	}
	public static String getString(Context context, String key, String defaultValue) {
		return getDefaultPreferences(context).getString(key, defaultValue);
	}
	public static boolean putString(Context context, String key, String value) {
		// commit writes to disk before returning and reports whether the write succeeded.
		return getDefaultPreferences(context).edit().putString(key, value).commit();
	}
	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return getDefaultPreferences(context).getBoolean(key, defaultValue);
	}
	public static boolean putBoolean(Context context, String key, boolean value) {
		return getDefaultPreferences(context).edit().putBoolean(key, value).commit();
	}
	public static int getInt(Context context, String key, int defaultValue) {
		return getDefaultPreferences(context).getInt(key, defaultValue);
	}
	public static boolean putInt(Context context, String key, int value) {
		return getDefaultPreferences(context).edit().putInt(key, value).commit();
	}
	public static long getLong(Context context, String key, long defaultValue) {
		return getDefaultPreferences(context).getLong(key, defaultValue);
	}
	public static boolean putLong(Context context, String key, long value) {
		return getDefaultPreferences(context).edit().putLong(key, value).commit();
	}
	
	public static String getString(String key, String defaultValue) {
		return getDefaultPreferences().getString(key, defaultValue);
	}
	public static boolean putString(String key, String value) {
		return getDefaultPreferences().edit().putString(key, value).commit();
	}
	public static boolean getBoolean(String key, boolean defaultValue) {
		return getDefaultPreferences().getBoolean(key, defaultValue);
	}
	public static boolean putBoolean(String key, boolean value) {
		return getDefaultPreferences().edit().putBoolean(key, value).commit();
	}
	public static int getInt(String key, int defaultValue) {
		return getDefaultPreferences().getInt(key, defaultValue);
	}
	public static boolean putInt(String key, int value) {
		return getDefaultPreferences().edit().putInt(key, value).commit();
	}
	public static long getLong(String key, long defaultValue) {
		return getDefaultPreferences().getLong(key, defaultValue);
	}
	public static boolean putLong(String key, long value) {
		return getDefaultPreferences().edit().putLong(key, value).commit();
	}
	
	
	public static String getCacheTimeString(String key) {
		// Missing entries read as an empty string; the car and person getters below behave the
		// same.
		return getNamedPreferences(SP_NAME_CACHE_TIME).getString(key, "");
	}

	public static boolean putCacheTimeString(String key, String value) {
		return getNamedPreferences(SP_NAME_CACHE_TIME).edit()
				.putString(key, value).commit();
	}
	
	public static String getCarString(String key) {
		return getNamedPreferences(SP_NAME_CAR).getString(key, "");
	}

	public static boolean putCarString(String key, String value) {
		return getNamedPreferences(SP_NAME_CAR).edit()
				.putString(key, value).commit();
	}
	
	public static String getPersonString(String key) {
		return getNamedPreferences(SP_NAME_PERSON).getString(key, "");
	}

	public static boolean putPersonString(String key, String value) {
		return getNamedPreferences(SP_NAME_PERSON).edit()
				.putString(key, value).commit();
	}
	
	/**
	 * (用于处理离线更新key)设置离线更新key成功标记
	 */
	public static void setUpdateKeySuccess(boolean updateSuccess) {
		// The commit result is discarded, so a failed write is silent; isUpdateKeySuccess then
		// keeps its old value or false.
		getNamedPreferences(COMMON_SP_NAME).edit()
			.putBoolean(IS_UPDATE_KEY_SUCCESS, updateSuccess).commit();
	}
	
	/**
	 * (用于处理离线更新key)判断是否离线更新key成功
	 */
	public static boolean isUpdateKeySuccess() {
		return getNamedPreferences(COMMON_SP_NAME).getBoolean(IS_UPDATE_KEY_SUCCESS, false);
	}
	
	/**
	 * 设置天气缓存
	 * @param weatherCache 天气缓存json字符串
	 */
	public static void setWeatherCache(String weatherCache) {
		getNamedPreferences(COMMON_SP_NAME).edit()
			.putString(WEATHER_CACHE, weatherCache).commit();
	}
	
	/**
	 * 获取天气缓存
	 * @return 天气缓存json字符串
	 */
	public static String getWeatherCache() {
		return getNamedPreferences(COMMON_SP_NAME).getString(WEATHER_CACHE, "");
	}
	


	/**
	 * 公共标志位，key为空时不保存
	 */
	public static void setCommonFlag(String key, boolean flag){
		// A null or empty key is skipped, so nothing is written and no error is raised.
		if(!TextUtils.isEmpty(key)){
			getNamedPreferences(COMMON_SP_NAME).edit().putBoolean(
					key, flag).commit();
		}
	}
	

	/**
	 * 设置违章数据脏标记
	 */
	public static void setViolationDirty(boolean dirty) {
		getNamedPreferences(COMMON_SP_NAME).edit()
			.putBoolean(IS_VIOLATION_DIRTY, dirty).commit();
	}
	
	/**
	 * 获取违章数据脏标记
	 */
	public static boolean isViolationDirty() {
		return getNamedPreferences(COMMON_SP_NAME).getBoolean(IS_VIOLATION_DIRTY, false);
	}
	
	
	/**
	 * 设置上次刷新违章的时间
	 */
	public static void setLastViolationRefreshTime(long time) {
		getNamedPreferences(COMMON_SP_NAME).edit()
			.putLong(LAST_VIOLATION_REFRESH_TIME, time).commit();
	}
	
	/**
	 * 获取上次刷新违章的时间，默认为当前时间
	 */
	public static long getLastViolationRefreshTime() {
		// When never set, the default is the current time, so a fresh install reads as just
		// refreshed. An elapsed-time check against now then gives about zero.
		return getNamedPreferences(COMMON_SP_NAME).getLong(LAST_VIOLATION_REFRESH_TIME, Calendar.getInstance().getTimeInMillis());
	}
	
	/**
	 * 设置OpenUUID是否存在
	 */
	public static void setOpenUdidState(boolean success, String uuid) {
		// The flag and the uuid go through two separate edits and commits, so each is written on
		// its own and neither result is checked.
		getNamedPreferences(COMMON_SP_NAME).edit()
			.putBoolean(IS_EXSIT_OPENUDID, success).commit();
		getNamedPreferences(COMMON_SP_NAME).edit()
		.putString(UUID, uuid).commit();
	}
	
	
	public static String getUuid() {
		// Empty string when setOpenUdidState has never stored a uuid.
		return getNamedPreferences(COMMON_SP_NAME).getString(UUID, "");
	}
	/**
	 * 是否存在OpenUUID
	 */
	public static boolean isOpenUdidExist() {
		return getNamedPreferences(COMMON_SP_NAME).getBoolean(IS_EXSIT_OPENUDID, false);
	}
	
	/**
	 * 设置是否添加push标签
	 */
	public static void setAddPushTag(boolean isAdd) {
		getNamedPreferences(COMMON_SP_NAME).edit()
			.putBoolean(IS_ADD_PUSH_TAG, isAdd).commit();
	}
	
	
	
	public enum PushStatus { ON, OFF };
	/**
	 * 保存推送开关状态
	 */
	public static void setPushStatus(PushStatus status) {
		// Stored by enum name, either ON or OFF, which getPushStatus turns back with valueOf.
		getNamedPreferences(COMMON_SP_NAME).edit()
			.putString(PUSH_STATUS, status.toString()).commit();
	}
	
	/**
	 * 获取推送开关状态
	 */
	public static PushStatus getPushStatus() {
		String statusStr = getNamedPreferences(COMMON_SP_NAME)
				.getString(PUSH_STATUS, PushStatus.ON.toString());
		// Defaults to ON when nothing is stored. valueOf throws IllegalArgumentException if the
		// stored text is not exactly an enum name.
		return PushStatus.valueOf(statusStr);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private static String SETTING_SP_NAME = "setting";
	// 消息忽略截止时间
	private static String INGNORE_DATE = "ingnore_date";
	// 是否有未读消息
	private static String NEW_MESSAGE = "new_message";
	// 百度推送channel id
	private static String BAIDU_CHANNEL_ID = "baidu_channelid";
	// 当前时间校正
	private static String CHECK = "check";
	// 上次刷新时间校正
	private static String TIME = "time";
	// 上次刷新时间
	private static String NOW = "now";
	// 未读消息SP名称
	private static String MESSAGE_UNREAD_SP_NAME = "message_unRead";
	// 重要未读消息数
	private static String MESSAGE_IMPORTANT_UNREAD = "message_important_unread";
	// 一般未读消息数
	private static String MESSAGE_NORMAL_UNREAD = "message_normal_unread";
	
	public static boolean setIngnoreDate(Date date) {
		SharedPreferences.Editor edit = getNamedPreferences(SETTING_SP_NAME).edit();
		// Written with DateUtil.FORMAT_DATE_TIME, the same format getIngnoreDate parses with;
		// changing one format without the other breaks the round trip.
		edit.putString(INGNORE_DATE, DateUtil.formatDate(date, DateUtil.FORMAT_DATE_TIME));
		return edit.commit();
	}
	/**
	 * 获取消息忽略截止时间，默认为4天前
	 */
	public static Date getIngnoreDate() {
		// The default is four days before now, as formatted text. For example, called at noon on
		// the tenth, it falls back to noon on the sixth.
		String defaultDate = DateUtil.formatDate(DateUtil.addDays(new Date(), -4), DateUtil.FORMAT_DATE_TIME);
		String ingnoreDateStr = getNamedPreferences(SETTING_SP_NAME).getString(INGNORE_DATE, defaultDate);
		return DateUtil.parseDate(ingnoreDateStr, DateUtil.FORMAT_DATE_TIME);
	}
	/**
	 * 设置是否有未读消息 
	 */
	public static boolean setNewMessage(boolean newMessage) {
		SharedPreferences.Editor edit = getNamedPreferences(SETTING_SP_NAME).edit();
		edit.putBoolean(NEW_MESSAGE, newMessage);
		return edit.commit();
	}
	/**
	 * 缓存百度推送 channelId
	 */
	public static boolean setBaiduChannelId(String baiduChannelId){
		SharedPreferences.Editor edit = getNamedPreferences(SETTING_SP_NAME).edit();
		edit.putString(BAIDU_CHANNEL_ID, baiduChannelId);
		return edit.commit();
	}
	/**
	 * 获取百度推送channelId
	 */
	public static String getBaiduChannelId(){
		return getNamedPreferences(SETTING_SP_NAME).getString(BAIDU_CHANNEL_ID, "");
	}
	/**
	 * 设置上次刷新时间
	 */
	public static boolean setNowTime(long now) {
		// Stored as a raw long under NOW in the setting file.
		SharedPreferences.Editor edit = getNamedPreferences(SETTING_SP_NAME).edit();
		edit.putLong(NOW, now);
		return edit.commit();
	}
	/**
	 * 获取上次刷新时间
	 */
	public static long getNowTime() {
		// Zero when never set, so callers comparing against it see no earlier refresh.
		return getNamedPreferences(SETTING_SP_NAME).getLong(NOW, 0);
	}
	/**
	 * 设置当前时间校正
	 */
	public static boolean setCheck(String check) {
		return getNamedPreferences(SETTING_SP_NAME).edit().putString(CHECK, check).commit();
	}
	/**
	 * 获取当前时间校正
	 */
	public static String getCheck() {
		// When nothing is stored, the fallback comes from the default_check string resource.
		return getNamedPreferences(SETTING_SP_NAME).getString(CHECK, MainApplication.getResString(R.string.default_check));
	}
	/**
	 * 设置上次刷新时间校正
	 */
	public static boolean setEncryptedTime(String time) {
		try {
			TripleDesUtil.encrypt(time);
		} catch (Exception e) {
			AppLogger.logError(TAG,"An error occur when encrpt time in " + TAG, e);
		}
		// Writes the time argument under the TIME key of the setting file and returns the commit
		// result.
		SharedPreferences.Editor edit = getNamedPreferences(SETTING_SP_NAME).edit();
		edit.putString(TIME, time);
		return edit.commit();
	}
	/**
	 * 获取解密后的上次刷新时间校正，失败时返回空串
	 */
	public static String getDecryptedTime() {
		SharedPreferences defaultPreferences = getNamedPreferences(SETTING_SP_NAME);
		String time = "";
		try{
			// Reads TIME, falling back to the default_time string resource, and decrypts it with
			// TripleDesUtil.
			time = TripleDesUtil.decrypt(defaultPreferences.getString(TIME, MainApplication.getResString(R.string.default_time)));
		} catch (Exception e) {
			// Any decryption error is logged, and time keeps its initial empty value, which is
			// what gets returned.
			AppLogger.logError(TAG,"An error occur when decrpt time in " + TAG, e);
		}
		return time;
	}
	/**
	 * 获取重要未读消息条数
	 */
	public static int getImportantUnreadCount(){
		SharedPreferences defaultPreferences = getNamedPreferences(MESSAGE_UNREAD_SP_NAME);
		// Zero is returned both when the key is absent and when it was stored as zero.
		if (defaultPreferences.contains(MESSAGE_IMPORTANT_UNREAD)) {
			return defaultPreferences.getInt(MESSAGE_IMPORTANT_UNREAD, 0);
		}
		return 0;
	}
	/**
	 * 设置重要未读消息的条数
	 */
	public static void setImportantUnreadCount(int imortantCount){
		getNamedPreferences(MESSAGE_UNREAD_SP_NAME).edit().putInt(MESSAGE_IMPORTANT_UNREAD, imortantCount).commit();
	}
	/**
	 * 获取一般未读消息条数
	 */
	public static int getNormalUnreadCount(){
		// Zero when no count has been stored.
		return getNamedPreferences(MESSAGE_UNREAD_SP_NAME).getInt(MESSAGE_NORMAL_UNREAD, 0);
	}
	/**
	 * 设置一般未读消息条数
	 */
	public static void setNormalUnreadCount(int normalCount){
		getNamedPreferences(MESSAGE_UNREAD_SP_NAME).edit().putInt(MESSAGE_NORMAL_UNREAD, normalCount).commit();
	}
	
	
	//////////////////////////////////////////////////////////////////////////
	
	private static String APP_UNINSTALL_SP_NAME = "app_uninstall";
	private static String APP_IS_UNINSTALL = "app_is_uninstall";
	
	/*
	 * 获取APP是否被卸载
	 */
	public static boolean isAppUninstalled(){
		// False until setAppUninstalled stores true in the app_uninstall file.
		return getNamedPreferences(APP_UNINSTALL_SP_NAME).getBoolean(APP_IS_UNINSTALL, false);
	}
	/**
	 * 设置应用卸载后的标示
	 */
	public static void setAppUninstalled(boolean isAppUninstalled){
		getNamedPreferences(APP_UNINSTALL_SP_NAME).edit().putBoolean(APP_IS_UNINSTALL, isAppUninstalled).commit();
	}
	
	//////////////////////////////////////////////////////////////////////////
	//定位
	/**
	 * 定位的类型
	 *
	 */
	public enum LocateType {  GPS, USER };
	/**
	 * 获取城市名
	 */
	public static String getCityName() {
		// Reads CITY_NAME from the default preferences, not the location file, falling back to 北京.
		// saveLocation with GPS is what updates it.
		return getString(CITY_NAME, "北京");
	}
	/**
	 * 保存定位城市
	 * @param type 定位的类型
	 * @param cityName 城市名
	 */
	public static void saveLocation(LocateType type, String cityName){
		SharedPreferences.Editor editor = MainApplication.getInstance().getSharedPreferences("location", Context.MODE_PRIVATE).edit();
		// A null type makes this switch throw NullPointerException, so callers must pass GPS or
		// USER.
		switch(type){
		case GPS:
			// An empty GPS city is ignored for both writes, so the previous GPS city and CITY_NAME
			// stay as they were.
			if(!TextUtils.isEmpty(cityName)){
				editor.putString(GPS_CITY, cityName);
				// Goes to the default preferences and commits at once, separately from the
				// location-file editor committed below.
				putString(CITY_NAME, cityName);
			}
			break;
			
		case USER:
			// A USER city is stored even when empty. A null value removes the entry, so
			// getLocation(USER) then falls back to 北京.
			editor.putString(USER_CITY, cityName);
			break;
		default:
			break;
		}
		// Committed on every path, including when nothing was staged.
		editor.commit();
	}
	
	/**
	 * 获取城市名
	 */
	public static String getLocation(LocateType type){
		SharedPreferences sharedPreferences = MainApplication.getInstance().getSharedPreferences("location", Context.MODE_PRIVATE);
		String cityName = "";
		switch(type){
		case GPS:
			// Both types fall back to 北京 when their entry is missing.
			cityName = sharedPreferences.getString(GPS_CITY, "北京");
			break;
		case USER:
			cityName = sharedPreferences.getString(USER_CITY, "北京");
			break;
		default:
			break;
		}
		return cityName;
	}

}
