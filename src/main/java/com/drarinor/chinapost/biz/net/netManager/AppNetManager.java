/*
 * Builds request maps for application-level calls (activation, push binding and switches,
 * settings, version check, start image, key version and UI configuration) and passes each one,
 * with a service name and callback, to the inherited postToServer. Device ids are read from
 * AccountManager at call time, and boolean switches are sent as FLAG_ON or "0". The UI-config
 * reply is turned into UiConfig objects by collectUiConfigs, which picks out the four UiModelType
 * lists and hands each one to parseUiConfigs. The constants at the end name the request and
 * response fields.
 */
package com.drarinor.chinapost.biz.net.netManager;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.ProtocolKey;
import com.drarinor.chinapost.bean.UiConfig;
import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;
import com.drarinor.chinapost.biz.dao2.AccountManager;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用级别的协议
 */
public class AppNetManager extends BaseNetManager {

	
	private static final String TAG = AppNetManager.class.getSimpleName();

	/**
	 * 激活应用
	 * 
	 * @param callback
	 */
	public void activateApp(ProgressResponseCallback callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("deviceId", AccountManager.getDeviceId());
		map.put("channel", AppInfoUtils.getChannel());
		// The idfa field is filled with the same device id as deviceId; no separate advertising id
		// is read here.
		map.put("idfa", AccountManager.getDeviceId());
		postToServer(map, "appgw.service.appService.activate", callback);
	}

	/**
	 * 绑定百度云推送的渠道
	 * 
	 * @param pushUserId
	 *            百度云推送用户ID
	 * @param pushChannelId
	 *            百度云推送渠道ID
	 * @param callback
	 */
	public void bindPushChannel(String pushUserId, String pushChannelId, ProgressResponseCallback callback) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("deviceId", AccountManager.getDeviceId());
		map.put("pushUserId", pushUserId);
		map.put("pushChannelId", pushChannelId);
		// The push version comes from a string resource, not from the caller.
		map.put("pushVersion", AppInfoUtils.getString(R.string.epo_baidu_push_version));

		postToServer(map, "appgw.service.message.bindBaiduPushParameters", callback);
	}

	/**
	 * Sends this device's push switches, each as FLAG_ON ("1") when true and "0" when false; ps
	 * maps to mSwitch and pd to detailSwitch, so ps=true and sound=false send mSwitch="1" and
	 * sound="0".
	 */
	public void updatePushConfig(boolean ps, boolean pd, boolean smsSwitch, boolean sound, boolean shake,
			ProgressResponseCallback callback) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("deviceId", AccountManager.getDeviceId());
		dataMap.put("mSwitch", ps ? FLAG_ON : "0");
		dataMap.put("smsSwitch", smsSwitch ? FLAG_ON : "0");
		dataMap.put("detailSwitch", pd ? FLAG_ON : "0");
		// This put replaces the detailSwitch entry from the line above; both give "1" or "0",
		// since FLAG_ON is "1".
		dataMap.put("detailSwitch", pd ? "1" : "0");
		dataMap.put("sound", sound ? FLAG_ON : "0");
		dataMap.put("shake", shake ? FLAG_ON : "0");
		postToServer(dataMap, "appgw.service.user.updateMessagePushConfig", callback);
	}

	/**
	 * 获取应用的设置
	 * 
	 * @param updateTime
	 * @param callback
	 */
	public void getSettings(String updateTime, ProgressResponseCallback callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// HashMap accepts a null updateTime, so the entry is always present, possibly with a null
		// value.
		map.put(UPDATE_TIME_KEY, updateTime);
		postToServer(map, "appgw.service.appService.getSettings", callback);
	}

	/**
	 * 检测最新版本信息
	 * 
	 * @param callback
	 */
	public void getNewVersionInfo(ProgressResponseCallback callback) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// deviceType is sent empty here, while getStartImage sends "Android".
		dataMap.put("deviceType", "");
		postToServer(dataMap, "appgw.service.appService.getAppNewVersionInfo", callback);
	}

	/**
	 * 查询启动画面
	 * 
	 * @param callback
	 */
	public void getStartImage(ProgressResponseCallback callback) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("deviceType", "Android");
		postToServer(dataMap, "appgw.service.appService.getAppStartImage", callback);
	}


	/**
	 * 获取新的秘钥版本
	 * 
	 * @param key
	 * @param callback
	 */
	public void fetchNewKeyVersion(ProtocolKey key, EmptyCallback callback) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put(KEY_VERSION_KEY, key.getVersion());
		// This service name has no appgw.service prefix, and the reply goes to an EmptyCallback;
		// key must be non-null because its version is read before anything is sent.
		postToServer(dataMap, "Protocol.getNewKeyVersion", callback);
	}
	
	/**
	 * 获取UI配置列表
	 * 
	 * @param searchType
	 *            查询类型
	 * @param updateTime
	 *            更新日期
	 * @param callback
	 */
	public void getUiConfigList(String searchType, String updateTime, final ProgressResponseCallback callback) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put(SEARCH_TYPE_KEY, searchType);
		dataMap.put(UPDATE_TIME_KEY, updateTime);
		AppLogger.error(TAG, "getUiConfig:updateTime=" + updateTime);
		postToServer(dataMap, "appgw.service.appService.getUIConfigList", callback);

	}

	/**
	 * 解析UI配置返回协议
	 * 
	 * @param dataMap
	 *            协议中数据部分的数据
	 * @param uiConfigs
	 *            返回的UI配置列表
	 * @return 解析是否成功
	 */
	public boolean collectUiConfigs(Map<String, Object> dataMap, List<UiConfig> uiConfigs) {
		// Starts true, so a reply whose updateFlag is absent or not "1" adds nothing and still
		// reports success.
		boolean result = true;
		try { 
			// The cast means a non-String updateFlag throws ClassCastException, which the catch
			// below turns into a false result.
			if (FLAG_ON.equals((String) dataMap.get(UPDATE_FLAG_KEY))) {
				// Only these four model ids are read, in this order, so configs for "10" come
				// before those for "11", "20" and "21" in the output; other keys in dataMap are
				// ignored.
				final List<String> ids = new ArrayList<>();
				ids.add(UiModelType.MODEL_TYPE_10);
				ids.add(UiModelType.MODEL_TYPE_11);
				ids.add(UiModelType.MODEL_TYPE_20);
				ids.add(UiModelType.MODEL_TYPE_21);
				for (int i = 0; i < ids.size(); i++) {
					if (dataMap.containsKey(ids.get(i))) {
						// Unchecked cast: a value that is not a List throws here and makes the
						// call return false, while configs appended for earlier ids stay in
						// uiConfigs.
						List<Map<String, String>> listTypeModels = (List<Map<String, String>>) dataMap.get(ids.get(i));
						if (listTypeModels != null) {
							AppLogger.debug(TAG, "id=" + ids.get(i) + "   size=" + listTypeModels.size());
							ArrayList<UiConfig>	temp = parseUiConfigs(listTypeModels);
							AppLogger.debug(TAG, "id=" + ids.get(i) + "   listTypeModels=" + temp.size());
							// Each parsed config is tagged with the id of the list it came from;
							// for example {"updateFlag":"1","11":[a,b]} appends two UiConfigs with
							// modelId "11" to the caller's list.
							for(UiConfig e : temp){
								e.setModelId(ids.get(i));
								uiConfigs.add(e);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			AppLogger.logThrowable(TAG, e);
			result = false;
		}
		if(result == false){
			uiConfigs = new ArrayList<UiConfig>();
		}
		AppLogger.debug(TAG, "   allRecordsList="+uiConfigs.size());
		return result;
	}

	/**
	 * Maps each server entry to a UiConfig field by field, so absent keys leave null fields except
	 * umengEventId, which falls back to "". The try wraps the whole loop, so an error stops
	 * parsing and the configs built so far are returned; the error is only logged.
	 */
	private static ArrayList<UiConfig> parseUiConfigs(List<Map<String, String>> listTypeModels) {
		ArrayList<UiConfig> uiConfigs = new ArrayList<UiConfig>();
		try {
			for (int i = 0; i < listTypeModels.size(); i++) {
				Map<String, String> listTypeModel = listTypeModels.get(i);
				UiConfig uiConfig = new UiConfig();
				 
				// 	记录ID
				String id = listTypeModel.get(ID_KEY);
				// 	可配置的图标URL
				String iconUrl = listTypeModel.get(ICON_KEY);
				// 	持续时长
				String duration = listTypeModel.get(DURATION_KEY);
				// 	主标题
				String title = listTypeModel.get(TITLE_KEY);
				// 	占用的高度
				String heightMode = listTypeModel.get(HEIGHT_KEY);
				// 	副标题
				String desc = listTypeModel.get(DESC_KEY);
				// 	状态
				String status = listTypeModel.get(STATUS_KEY);
				// 	占用宽度
				String widthMode = listTypeModel.get(WIDTH_KEY);
				// 	动作跳转目标
				String action = listTypeModel.get(ACTION_KEY);
				//	类型
				String type = listTypeModel.get(TYPE_KEY);
				// 	标识
				String code = listTypeModel.get(CODE_KEY);
				// 	url 链接地址
				String url = listTypeModel.get(URL_KEY);
				// 	最后一次修改时间
				String lastModified = listTypeModel.get(UPDATE_TIME_KEY);
				//	模块对应的友盟事件
				String umengEventId = listTypeModel.containsKey(UMENG_EVENT_ID_KEY) ? listTypeModel
						.get(UMENG_EVENT_ID_KEY) : "";
				
				//	资源名
				String resourceName =  listTypeModel.get(RESOURCE_NAME_KEY);
				//	资源版本
				String resourceVersion = listTypeModel.get(RESOURCE_VERSION_KEY);
				//	资源URL
				String resourceUrl =  listTypeModel.get(RESOURCE_URL_KEY);
				//	扩展参数
				String extendParameters =  listTypeModel.get(PLACEHOLDER_KEY);
				
				uiConfig.setResourceName(resourceName);
				uiConfig.setResourceVersion(resourceVersion);
				uiConfig.setResourceUrl(resourceUrl);
				uiConfig.setExtendParameters(extendParameters);
				
				
				//	是否为快捷入口
				String shortcutFlag = listTypeModel.get(SHORTCUT_FLAG_KEY);
				// Shortcut is true only for the exact string "1"; null, "0" or any other value
				// gives false.
				uiConfig.setShortcut((shortcutFlag != null && FLAG_ON.equals(shortcutFlag)) ? true : false);

				uiConfig.setId(id);
				uiConfig.setIcon(iconUrl);
				uiConfig.setDuration(duration);
				uiConfig.setTitle(title);
				uiConfig.setHeight(heightMode);
				uiConfig.setDesc(desc);
				uiConfig.setStatus(status);
				uiConfig.setWidth(widthMode);
				uiConfig.setAction(action);
				uiConfig.setType(type);
				uiConfig.setCode(code);
				uiConfig.setUrl(url);
				uiConfig.setModified(lastModified);
				uiConfig.setUmengEventId(umengEventId);
				uiConfigs.add(uiConfig);
			} 
		} catch (Exception e) {
			AppLogger.error(TAG, "解析getAppSettingModels出错" + e);
		}
		return uiConfigs;
	}

	/**
	 * Model ids used as keys in the UI-config reply and stored on each UiConfig as its modelId.
	 */
	public static class UiModelType {
		public static final String MODEL_TYPE_10 = "10";
		public static final String MODEL_TYPE_11 = "11";
		public static final String MODEL_TYPE_20 = "20";
		public static final String MODEL_TYPE_21 = "21";
	}

	/**
	 * Field names that parseUiConfigs reads from each UI-config entry.
	 */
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
	public static final String	IDFA_KEY				= "idfa";
	private static final String RESOURCE_VERSION_KEY = "resourceVersion";
	private static final String RESOURCE_URL_KEY = "resourceUrl";
	private static final String PLACEHOLDER_KEY = "placeholder";
	private static final String SHORTCUT_FLAG_KEY = "shortcutFlag";
	public static final String SEARCH_TYPE_KEY = "searchType";
	public static final String UPDATE_TIME_KEY = "updateTime";
	public static final String UPDATE_FLAG_KEY = "updateFlag";

	public static final String LONGITUDE_KEY = "longitude";
	public static final String LATITUDE_KEY = "latitude";
	public static final String RADIUS_KEY = "radius";
	public static final String TOP_KEY = "top";
	public static final String TYPE_KEY = "type";
	public static final String POINTS_KEY = "points";
	public static final String ID_KEY = "id";

	public static final String X_KEY = "X";
	public static final String Y_KEY = "Y";
	public static final String LOCATION_KEY = "Location";
	public static final String LOCATION_NAME_KEY = "LocationName";
	public static final String ILLEGAL_COUNT_KEY = "IllegalCount";
	public static final String ILLEGAL_COUNT_DETAIL_KEY = "IllegalCountDetail";
	public static final String BATCH_KEY = "Batch";
	public static final String TYPE_INFO_KEY = "TypeInfo";
	public static final String POI_ITEM_KEY = "poiItem";

	/**
	 * Shared "on" value: request switches send it for true, and response flags such as updateFlag
	 * and shortcutFlag are compared with it.
	 */
	public static final String FLAG_ON = "1";
	
	/**
	 * Request key that carries the protocol key's version in fetchNewKeyVersion.
	 */
	public static String KEY_VERSION_KEY = "keyVersion";
	public static String KEY_NAME = "key";

	public static String TITLE_KEY = "title";

}
