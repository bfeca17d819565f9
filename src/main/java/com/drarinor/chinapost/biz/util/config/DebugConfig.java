/*
 * Reads the debug flag from a string resource; only the text true, in any case, gives true.
 */
package com.drarinor.chinapost.biz.util.config;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.R;

public class DebugConfig {

	/**是否是调试版本
	 */
	public static boolean isDebugEnabled(){
		return Boolean.valueOf(AppInfoUtils.getString(R.string.epo_debug_enable));
	}
}
