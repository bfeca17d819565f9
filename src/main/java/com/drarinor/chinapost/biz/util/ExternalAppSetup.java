/*
 * Static setup for running the app inside a host application. The host passes its Application, an
 * external flag, a token, an account id, a GPS city, a server URL and an encryption key with its
 * version through the setters, which write into ProtocolConfig, ServerUrlConfig, AccountManager
 * and shared preferences. checkConfig then verifies the required values, startInit loads region
 * data in the background, and reset clears most of the values again.
 */
package com.drarinor.chinapost.biz.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.AppContext;
import com.drarinor.chinapost.biz.dao2.AccountManager;
import com.drarinor.chinapost.biz.net.protocol.ProtocolConfig;
import com.drarinor.chinapost.biz.pref.PreferenceKeys;
import com.drarinor.chinapost.biz.renew.PreOrderQuery;
import com.drarinor.chinapost.biz.util.config.ServerUrlConfig;

public class ExternalAppSetup{

	public static Application application;
	public static void setApplication(Application application){
		ExternalAppSetup.application=application;
	}
	
	private static boolean external;
	public static boolean isExternal() {
		return external;
	}
	
	public static void setExternal(boolean external) {
		ExternalAppSetup.external = external;
	}
	
	private static String appId;
    public static String getAppId()
    {
        return appId;
    }
    
	public static void setAppId(String appIdt) {
	    ExternalAppSetup.appId = appIdt;
    }
	
	public static void saveSession(String token){
		AccountManager.setToken(token);
	}
	
	private static String accountId;
	public static void setAccountId(String accountId){
		ExternalAppSetup.accountId=accountId;
	}
	
	public static void setGpsCityAreaCode(String gpsCityAreaCode){
		PreferenceKeys.putValue("city_area_code_gps", gpsCityAreaCode);
	}
	
	public static void setGpsCityName(String gpsCityname){
		PreferenceKeys.putValue("city_name_gps", gpsCityname);
	}

	public static String getAccountId(){
		return accountId;
	}
	
	public static void setServerUrl(String serverUrl)
	{
		// Sets the cache that ServerUrlConfig.getServerUrl returns when it is non-empty; an empty
		// string makes it resolve the address from preferences again.
		ServerUrlConfig.serverUrl=serverUrl;
	}
	
	public static void setEncryptKey(String savedKey){
		// checkConfig treats an empty value here, or in customCheck, as a configuration error.
		ProtocolConfig.customTime=savedKey;
	}
	
	public static void setEncryptKeyVersion(String version){
		ProtocolConfig.customCheck=version;
	}
	
	public static void startInit()
	{
		// Returns at once; city and county loading finish later on a worker thread.
		new InitTask().execute();
	}
	
	public static boolean checkConfig(){
		// A missing external flag, key or key version sets this to false, while an empty GPS name
		// or code only adds a warning line to the toast. For example, with every required value
		// set but no GPS city name, the result is true and a one-line warning toast is shown.
		boolean right=false;
		if (application == null) {
			Log.e(ExternalAppSetup.class.getSimpleName(),"ApplicationContext is null,you should set context via call ExternalAppEntrance.setApplicationContext();");
		} else {
			right=true;
			StringBuffer sb = new StringBuffer();
			if (!isExternal()) {
				sb.append("isExternal 不能为false");
				right = false;
			}

			if (TextUtils.isEmpty(ProtocolConfig.customTime)) {
				sb.append("\n 外部加密钥匙不能为空");
				right=false;
			}

			if (TextUtils.isEmpty(ProtocolConfig.customCheck)) {
				sb.append("\n 外部加密钥匙版本号不能为空");
				right=false;
			}

			if (TextUtils.isEmpty((String) PreferenceKeys.getValue("city_name_gps", ""))) {
				sb.append("\n 警告GPS 城市名称为空");
			}

			if (TextUtils.isEmpty((String) PreferenceKeys.getValue("city_area_code_gps", ""))) {
				sb.append("\n 警告GPS 城市Code为空");
			}
			
			if (!TextUtils.isEmpty(sb)) {
				ToastUtils.showLongToast(AppContext.getInstance(), new String(sb));
			}
		}
		return right;
	}
	
	/**
	 * Clears the flag, GPS city, token, account id, key and server URL; the key version, app id
	 * and application reference keep their values.
	 */
	public static void reset(){
		ExternalAppSetup.setExternal(false);
		ExternalAppSetup.setGpsCityAreaCode("");
		ExternalAppSetup.setGpsCityName("");
		ExternalAppSetup.saveSession("");
		ExternalAppSetup.setAccountId("");
		ExternalAppSetup.setEncryptKey("");
		ExternalAppSetup.setServerUrl("");
	}
	
	
	/**
	 * 查询通行证续签预订单，并跳转到对应页面<br>
	 * @param context 上下文对象
	 */
	public static void checkLpPreOrders(Context context){
		// The handler opens either a confirmation screen or a renewal screen, depending on the
		// query result.
		new PreOrderQuery().queryPreOrders(new LpPreOrderResultHandler(context));
	}
	
	
	
	
	
}
