/*
 * Reads limits and identifiers from string resources on every call. The numeric getters throw
 * NumberFormatException if the resource text is not a plain integer.
 */
package com.drarinor.chinapost.biz.util.config;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.R;

public class EpoSettings {

	/**咨询咨询最多放的条目
	 */
	public int getMaxInfoCounts(){
		return Integer.valueOf(AppInfoUtils.getString(R.string.epo_info_max_counts));
	}
	
	/**获取微信
	 */
	public String getWxId(){
		return AppInfoUtils.getString(R.string.epo_wx_id);
	}
	
		/**
		 * Static, unlike the instance getters here, which need an EpoSettings object.
		 */
		public static int getPrincipleCarNumber(){
			return Integer.parseInt(AppInfoUtils.getString(R.string.epo_add_car_principle_car_number));
		}
		
		public static int getPrincipleCarCode(){
			return Integer.parseInt(AppInfoUtils.getString(R.string.epo_add_car_principle_car_code));
		}
		
		public static int getPrincipleEngineNumber(){
			return Integer.parseInt(AppInfoUtils.getString(R.string.epo_add_car_principle_engine_number));
		}
		
		/*
	     * 添加车辆最大数量
	     * */
	    public int getMaxCarCount() {
	        return Integer.parseInt(AppInfoUtils.getString(R.string.epo_max_car_count));
	    }
}
