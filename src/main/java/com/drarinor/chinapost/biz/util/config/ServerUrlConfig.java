/*
 * Resolves the gateway address and caches it in the static serverUrl, which ExternalAppSetup can
 * also set directly.
 */
package com.drarinor.chinapost.biz.util.config;

import android.text.TextUtils;

import com.drarinor.chinapost.biz.pref.PreferenceKeys;

public class ServerUrlConfig {
	/**当前使用的服务器地址*/
	public static String serverUrl;
	
	public String getServerUrl() {
		// A non-empty cached value wins. Otherwise the MODEL preference, true when unset, selects
		// the built-in gateway; false selects the saved custom URL or, if that is empty, a fixed
		// fallback.
		if(!TextUtils.isEmpty(serverUrl))return serverUrl;
		
		if(isDefaultServerEnabled()){
			serverUrl="http://mobile.gateway.example:9091/app-gw";
		}else {
			
			serverUrl=String.valueOf(PreferenceKeys.getValue(PreferenceKeys.CUSTOM_URL, ""));
			
			if(TextUtils.isEmpty(serverUrl)){
				serverUrl="http://203.0.113.10:7000/app-gw";
			}
		}
		return serverUrl;
	}
	
	/**获取保存的自定义URL，为空时返回默认地址*/
	public String getSavedServerUrl(){
		String url= String.valueOf(PreferenceKeys.getValue(PreferenceKeys.CUSTOM_URL, ""));
		
		if(TextUtils.isEmpty(url)){
			url="http://203.0.113.10:7000/app-gw";
		}
		return url;
	}
	
	public void saveServerUrl(boolean isDefaultEnabled,String url){
		if(!isDefaultEnabled){
			PreferenceKeys.putValue(PreferenceKeys.CUSTOM_URL, url);
		}
		PreferenceKeys.putValue(PreferenceKeys.MODEL, isDefaultEnabled);
		// Clearing the cache makes the next getServerUrl apply the new mode and URL.
		serverUrl = null;
	}
	
	private boolean isDefaultServerEnabled(){
		return (Boolean)PreferenceKeys.getValue(PreferenceKeys.MODEL, true);
	}
	
}
