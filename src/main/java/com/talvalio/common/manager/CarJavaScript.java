/*
 * Bridges commands sent from web pages into the app. A page calls sendEventFromHTML with a JSON
 * object, and its trimmed "command" field picks a branch. A few branches act here directly:
 * closing or switching screens, dialing, or opening a new web view. The rest hand a map to the
 * MapCallback given at construction, usually with the page's callback name added under "callback".
 * The navigation paths cast the context to Activity, so the host must be an Activity. Pages
 * reporting a missing JS function go through cxyFunctionNoExisted to the optional second callback.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.StringUtils;
import com.drarinor.applib.util.ToastUtils;
import com.google.gson.Gson;
import com.talvalio.R;
import com.talvalio.common.Constants;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.model.HtmlSwapCommand;
import com.talvalio.model.manager.CarManager;
import com.talvalio.ui.activity.AddCarActivity;
import com.talvalio.ui.activity.CouponListActivity;
import com.talvalio.ui.activity.MainActivity;
import com.talvalio.ui.activity.OrderListActivity;
import com.talvalio.ui.activity.ViolationListActivity;
import com.talvalio.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * H5传来JS接口
 */
public class CarJavaScript {
	private static final String TAG = "CarJavaScript";

    public static class PageEventNames {
        public static final String PAGE_RESUME = "cxyPageResume";
        public static final String PAGE_PAUSE = "cxyPagePause";
        public static final String CLICK_BACK = "cxyClickBack";
        public static final String CUSTOMIZE_TOP_RIGHT_BUTTON = "cxyCustomizeTopRightButton";
        public static final String CUSTOMIZE_TITLE_TEXT = "cxyCustomizeTitleText";
        public static final String CONTROL_TITLE_LAYOUT = "cxyControlTitleLayout";
        public static final String CLICK_TITLE_TEXT = "cxyClickTitleText";
        public static final String SHAKE_AND_SHAKE = "cxyShakeAndShake";
        public static final String CUSTOMIZE_BACK_TEXT = "cxyCustomizeBackText";
    }

	/**
	 * Receives every command not acted on here. The map is either the page's parsed JSON, possibly
	 * with a "callback" entry naming the page's JS callback, or a new map built for uploadPicture
	 * and getNetstat.
	 */
	public interface MapCallback{
		void onJsCommand(Map<String, Object> map);
	}
	public interface FunctionNotExistedCallback{
		void onFunctionNotExisted(String functionName, String jsonString);
	}
	/**
	 * Host context; each navigation and closing path casts it to Activity.
	 */
	private Context mContext;
	private MapCallback mCallback;
	public final static int CAMERA =1;
	public final static int ORDER =2;
	public final static int FILE_CHOOSER = 3;
	public final static int LOLLIPOP_INPUT_FILE_REQUEST_CODE = 4;

	public static boolean isFunctionExisted = false;
	public static String funtionName = "";
	private FunctionNotExistedCallback mFunctionNoExistedCallback;

	/**
	 * Built this way, cxyFunctionNoExisted reports are dropped because no third callback is set.
	 */
	public CarJavaScript(Context context,MapCallback callback){
		mContext = context;
		mCallback = callback;
	}

	public CarJavaScript(Context context, MapCallback callback, FunctionNotExistedCallback noExistedCallback){
		mContext = context;
		mCallback = callback;
		mFunctionNoExistedCallback = noExistedCallback;
	}

	/**
	 * Called from page script; as a JavascriptInterface method it runs on the WebView's bridge
	 * thread rather than the main thread. Gson parses the object into a map whose nested objects
	 * are maps and whose numbers are Doubles.
	 */
	@JavascriptInterface
	public void sendEventFromHTML(String jsonParam,String callback){
		Gson gson = new Gson();
		Map map = gson.fromJson(jsonParam, Map.class);
		Object comObj = map.get("command");
		Object commondObj = map.get("commandId");
		// commandId stays empty when absent or blank. command stays empty when absent; no named
		// branch matches an empty command, so it falls through to the final forward.
		String commandId = new String();
		String command = new String();
		if(comObj != null){
			command = comObj.toString();
		}
		if(commondObj != null &&  !TextUtils.isEmpty(commondObj.toString())){
			commandId = commondObj.toString();
		}
		// Commands are compared after trimming, so surrounding whitespace is ignored, but matching
		// stays case-sensitive.
		if(HtmlSwapCommand.getPicture.equals(command.trim())){
			startCamera(map,jsonParam,callback);
		}else if(HtmlSwapCommand.jumpView.equals(command.trim())){
			Jump2Other(map);
		}else if(HtmlSwapCommand.closeHtml.equals(command.trim())){
			closeHtml();
		}else if("openNewBrowserWithURL".equals(command.trim())){
			openNewBrowserWithURL(map);
		}else if(HtmlSwapCommand.uploadPicture.equals(command.trim())){
			uploadPicture(map,callback,commandId,command);
		}else if(HtmlSwapCommand.getNetstat.equals(command.trim())){
			getNetWorkStatus(commandId,command,callback);
		}else if(HtmlSwapCommand.gateway.equals(command.trim())){
			gateway(map,callback);
		}else if(HtmlSwapCommand.payOrder.equals(command.trim())){
			payH5Order(map,callback);
		}else if(HtmlSwapCommand.share.equals(command.trim())){
			share(map,callback);
		}else if(HtmlSwapCommand.SHARE_WITH_ONE_CHANEL.equals(command.trim())){
			shareWithOneChanel(map,callback);
		}else if(HtmlSwapCommand.login.equals(command.trim())){
			Login(map,callback);
		}else if (HtmlSwapCommand.getCars.equals(command.trim())) {
			getCars(map,callback);
		}else if(HtmlSwapCommand.getSymbol.equals(command.trim())){
			getSymbol(map,callback);
		}else if("openSettingBusiness".equals(command.trim())){
			openSettingBussinessgetSymbol(map,callback);
		}else if("startAppCustomerService".equals(command.trim())){
			startAppCustomerService(map);
		}else if("call".equals(command.trim())){
			call(map);
		}else if("customizeTitleText".equals(command.trim())){
			customizedTitleText(map);
		}else if("controlTitleLayout".equals(command.trim())){
			controlTitleLayout(map);
		}else if("openToExternalBrowser".equals(command.trim())){
			openToExternalBrowser(map);
		}else if("scanTwoDimension".equals(command.trim())){
			scanTwoDimension(map,callback);
		}else if("customizeTopRightButton".equals(command.trim())){
			customizeTopRightButton(map,callback);
		}else if("customizeBackText".equals(command.trim())){
			customizeBackText(map);
		}else if(("getCarViolationsByCarNumber").equals(command.trim())) {
			callbackToWebView(map,callback);
		}else if("openALIBCGoodsDtl".equals(command.trim())){
			openALIBCGoodsDtl(map);
		}else if("openNewsList".equals(command.trim())) {
			openNewsList(map,callback);
		}else{
			// Unknown commands, including an empty one, still reach the host together with the
			// callback name.
			map.put("callback",callback);
			mCallback.onJsCommand(map);
		}
	}

	private void openNewsList(Map map, String callback) {
		map.put("callback", callback);
		mCallback.onJsCommand(map);
	}

	/**
	 * Forwarded without the callback name. The same holds for customizeBackText,
	 * openToExternalBrowser, controlTitleLayout, customizedTitleText and startAppCustomerService.
	 */
	private void openALIBCGoodsDtl(Map map){
		mCallback.onJsCommand(map);
	}

	private void callbackToWebView(Map map, String callback) {
		map.put("callback", callback);
		mCallback.onJsCommand(map);
	}

	private void customizeBackText(Map map) {
		mCallback.onJsCommand(map);
	}

	private void customizeTopRightButton(Map map, String callback) {
		map.put("callback",callback);
		mCallback.onJsCommand(map);
	}

	private void scanTwoDimension(Map map, String callback) {
		map.put("callback",callback);
		mCallback.onJsCommand(map);
	}

	private void openToExternalBrowser(Map map) {
		mCallback.onJsCommand(map);
	}

	private void controlTitleLayout(Map map) {
		mCallback.onJsCommand(map);
	}

	private void customizedTitleText(Map map) {
		mCallback.onJsCommand(map);
	}

	private void startAppCustomerService(Map map) {
		mCallback.onJsCommand(map);
	}

	/**
	 * Dials the number in data.phoneNumber; an absent number is passed on as an empty string.
	 */
	private void call(Map map) {
		Map<String, Object> data = (Map<String, Object>) map.get("data");
		String phoneNumber = data.get("phoneNumber") == null ? "" : (String) data.get("phoneNumber");
		AppUtils.callPhone(mContext,phoneNumber);
	}

	private void openSettingBussinessgetSymbol(Map map, String callback) {
		map.put("callback", callback);
		mCallback.onJsCommand(map);
	}

	private void getSymbol(Map map, String callback) {
		map.put("callback", callback);
		mCallback.onJsCommand(map);
	}

	private void payH5Order(Map map, String callback) {
		map.put("callback", callback);
		mCallback.onJsCommand(map);
	}

	private void getCars(Map map, String callback) {
		map.put("callback", callback);
		mCallback.onJsCommand(map);
	}

	private void Login(Map map, String callback) {
		map.put("callback", callback);
		mCallback.onJsCommand(map);
	}

	private void share(Map map, String callback) {
		map.put("callback", callback);
		mCallback.onJsCommand(map);
	}

	private void shareWithOneChanel(Map map, String callback) {
		map.put("callback", callback);
		mCallback.onJsCommand(map);
	}
	private void gateway(Map map, String callback) {
		map.put("callback", callback);
		mCallback.onJsCommand(map);
	}

	/**
	 * Builds a fresh map instead of forwarding the page's, carrying commandId, command and
	 * callback plus pictureId and pictureData. If data is absent, or the cast fails and is logged,
	 * the map goes out without the picture keys.
	 */
	private void uploadPicture(Map map, String callback, String commandId, String command) {
		Map<String, Object> infoMap = new HashMap();
		infoMap.put("commandId", commandId);
		infoMap.put("command", command);
		infoMap.put("callback", callback);
		Object o = map.get("data");
		if (o != null) {
			try {
				Map<String, Object> dataMap = (Map) o;
				String pictureId = dataMap.get("id") == null ? "" : dataMap.get("id").toString();
				String dataBase64 = dataMap.get("dataBase64") == null ? "" : dataMap.get("dataBase64").toString();
				// Strips the JPEG data-URI prefix by splitting on it and joining every piece after
				// the first. For example, "data:image/jpeg;base64,ABCD" splits into "" and "ABCD",
				// giving "ABCD". Data without the prefix passes unchanged.
				if(dataBase64.contains("data:image/jpeg;base64,")){
					String[] dataBases = dataBase64.split("data:image/jpeg;base64,");
					if(dataBases.length > 1){
						dataBase64 = new String();
						for(int i = 1;i < dataBases.length;i++){
							dataBase64 = dataBase64 + dataBases[i];
						}
					}
				}
				infoMap.put("pictureId", pictureId);
				infoMap.put("pictureData", dataBase64);
			} catch (Exception e) {
				AppLogger.logThrowable("CarJavaScript_uploadPicture",e);
			}
		}
		mCallback.onJsCommand(infoMap);
	}

	/**
	 * Carries nothing from the page's data, only commandId, command and callback.
	 */
	private void getNetWorkStatus(String commandId, String command, String callback) {
		Map<String, Object> infoMap = new HashMap();
		infoMap.put("commandId", commandId);
		infoMap.put("command", command);
		infoMap.put("callback", callback);
		mCallback.onJsCommand(infoMap);
	}


	private void UploadData(Map map){
        Object dataObj = map.get("data");
        String data = dataObj == null ? "" : dataObj.toString();
        if (TextUtils.isEmpty(data)) return;
    }
	
	/**
	 * Routes on data.target. An unknown target or missing data does nothing, and any cast failure
	 * is logged.
	 */
	private void Jump2Other(Map map){
		Object dataObj = map.get("data");
		if(dataObj != null){
			try {
				Map<String,String> dataMap = (Map<String,String>)dataObj;
				String target = dataMap.get("target");
				if(HtmlSwapCommand.jump2Home.equals(target)){
					startMain();
				}else if(HtmlSwapCommand.jump2Orders.equals(target)){
					startOrderList();
				}else if(HtmlSwapCommand.jump2AddCar.equals(target)){
					startAddCar(dataMap);
				}else if(HtmlSwapCommand.jump2Coups.equals(target)){
					startCoupons();
				}else if(HtmlSwapCommand.jump2Viol.equals(target)){
					// A violation jump needs a car number; without one, the page goes home
					// instead.
					String carNumber = StringUtils.toSafeString(dataMap.get("carNumber"));
                    if(TextUtils.isEmpty(carNumber)){
                        startMain();
                    }else{
                        String tabName = StringUtils.toSafeString(dataMap.get("tabName"));
                        startViolationlist(carNumber, tabName);
                    }
				}
			} catch (Exception e) {
				AppLogger.logThrowable("CarJavaScript_jump",e);
			}
		}
	}

	/**
	 * Reads car fields from a "data" entry nested inside the jump data, each trimmed and
	 * defaulting to empty; without that entry only isFromH5 is set. The result comes back to the
	 * host's onActivityResult under request code 203.
	 */
	private void startAddCar(Map<String, String> map) {
		Intent intent = new Intent();
		Map<String,String> tempMap = new HashMap<>();
		Object dataObj = map.get("data");
		if(dataObj != null){
			try {
				Map<String,String> dataMap  = (Map<String,String>)dataObj;
				String carNumber = dataMap.get("carNumber") ==null ? "" : dataMap.get("carNumber").toString().trim();
				String engineCode = dataMap.get("engineCode") ==null ? "" : dataMap.get("engineCode").toString().trim();
				String carCode = dataMap.get("carCode") ==null ? "" : dataMap.get("carCode").toString().trim();
				String phoneNumber = dataMap.get("phoneNumber") ==null ? "" : dataMap.get("phoneNumber").toString().trim();
				String comment = dataMap.get("comment") ==null ? "" : dataMap.get("comment").toString().trim();
				intent.putExtra("carNumber",carNumber);
				intent.putExtra("engineCode",engineCode);
				intent.putExtra("carCode",carCode);
				intent.putExtra("phoneNumber",phoneNumber);
				intent.putExtra("comment",comment);
			} catch (Exception e) {
				AppLogger.logThrowable("CarJavaScript_startAddCar",e);
			}
		}
		intent.putExtra("isFromH5", true);
		intent.setClass(mContext, AddCarActivity.class);
		((Activity)mContext).startActivityForResult(intent,203);
	}

	private void startViolationlist(String carNumber, String tabName) {
		// The car must already be known locally; an empty id shows a toast and leaves the page
		// open.
		String carId = CarManager.getCarIdByCarNumber(carNumber);

		if(TextUtils.isEmpty(carId)){
			ToastUtils.showToast("车辆信息不完整，请重新添加");
		}else{
			AnalyticsHelper.recordEventByResId(R.string.umeng_config_query_violation);

			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent.putExtra("carNumber", carNumber);
			intent.putExtra("carId", carId);
			intent.putExtra("isFromH5", true);
			intent.putExtra(Constants.IntentExtraKeys.tabNameKey, tabName);
			intent.setClass(mContext, ViolationListActivity.class);
			((Activity) mContext).startActivity(intent);
			// The host is finished after the launch unless it is itself a ViolationListActivity,
			// in which case the new list opens on top of it.
			if (!(mContext instanceof ViolationListActivity)) {
				((Activity) mContext).finish();
			}
		}
	}

	/**
	 * Replaces the host page with the order list by finishing it after the launch.
	 */
	private void startOrderList() {
		Intent intent = new Intent(mContext,OrderListActivity.class);
		((Activity)mContext).startActivity(intent);
		((Activity)mContext).finish();
	}

	private void startMain() {
		Intent intent = new Intent(mContext,MainActivity.class);
		// setFlags overwrites any existing flags with CLEAR_TASK alone, and the host is finished
		// afterwards as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		((Activity)mContext).startActivity(intent);
		((Activity)mContext).finish();
	}

	/**
	 * Forwards the untouched JSON string under dataOfStartCamera alongside the parsed map.
	 */
	private void startCamera(Map map,String dataOfStartCamera,String callback){
		map.put("callback",callback);
		map.put("dataOfStartCamera",dataOfStartCamera);
		mCallback.onJsCommand(map);
	}
	
	/**
	 * Unlike the home and order jumps, this leaves the host page open beneath the coupon list.
	 */
	private void startCoupons(){
		Intent intent = new Intent(mContext,CouponListActivity.class);
		((Activity)mContext).startActivity(intent);
	}
	
	private void closeHtml(){
		((Activity)mContext).finish();
	}
	
	/**
	 * An empty url does nothing, and a non-empty umengId records an analytics event first. The
	 * last argument is true only for the exact string "false": showTitleLayout "false" gives true,
	 * while "0" or a missing value gives false.
	 */
	public void openNewBrowserWithURL(Map map){
		Map<String,String> dataMap = (Map<String,String>)map.get("data");
		String url = dataMap.get("url") == null ? "" : dataMap.get("url");
		String showTitleLayout = StringUtils.toSafeString(dataMap.get("showTitleLayout"));
        String umengId = dataMap.get("umengId") == null ? "" : dataMap.get("umengId");
		if(!TextUtils.isEmpty(url)){
			if(!TextUtils.isEmpty(umengId)){
				AnalyticsHelper.recordEvent(umengId);
			}
			WebviewManager.openWebViewWithHome(mContext,url, "false".equals(showTitleLayout));
		}
	}

	/**
	 * Page script reports a function the app lacks. The report is ignored when the object was
	 * built with the two-argument constructor.
	 */
	@JavascriptInterface
	public void cxyFunctionNoExisted(String functionName, String jsContent) {
		if(mFunctionNoExistedCallback != null){
			mFunctionNoExistedCallback.onFunctionNotExisted(functionName, jsContent);
		}
	}
}
