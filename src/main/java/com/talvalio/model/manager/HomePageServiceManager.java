/*
 * Keeps the local cache of home-page services in step with HomePageServiceDbHelper: it replaces
 * the whole set, reads the rows whose status is "1", and finds the latest update time among them.
 * setHomePageAd works on home-page ad rows through HomePageAdDao rather than on services. Each
 * method catches SQLException itself, logs it, and reports failure through its return value.
 */
package com.talvalio.model.manager;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.talvalio.dao.HomePageAdDao;
import com.talvalio.dao.HomePageServiceDbHelper;
import com.talvalio.model.HomePageAd;
import com.talvalio.model.HomePageService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * app首页服务管理类 
 */  
public class HomePageServiceManager {
	
	public static final String TAG = HomePageServiceManager.class.getSimpleName();
	
	public static boolean resetHomePageServices(List<HomePageService> listInfos){
		boolean result = true;
		
		try {
			// Replaces all cached services with the given list in one call; the method returns
			// false only if this throws SQLException.
			HomePageServiceDbHelper.getInstance().replaceAll(HomePageService.class,listInfos);
		} catch (SQLException e) {
			AppLogger.logError(TAG, "重置所有首页广告缓存出错", e);
			result = false;
		}
		return result;
	}

	public static List<HomePageService> getHomePageServices() {
		List<HomePageService> listInfos = new ArrayList<>();
		try {
			Map<String, Object> map = new HashMap<>();
			// Filters on status "1"; the caller never receives null, because a query failure or a
			// null result is turned into an empty list.
			map.put("status", "1");
			listInfos = HomePageServiceDbHelper.getInstance().queryByFields(map,HomePageService.class);
		} catch (SQLException e) {
			AppLogger.logError(TAG, "获取所有正常的首页广告缓存出错", e);
		}
		if(listInfos == null){
			listInfos = new ArrayList<>();
		}
		return listInfos;
	}
	
	public static int setHomePageAd(HomePageAd listInfo){
		int res = 0;
		try {

			Map<String, Object> map = new HashMap<>();
			map.put("id", listInfo.getAdId());
			// Looks up home-page ad rows, not services, by the id column; each match is deleted
			// and the given ad is then inserted, so at most one row per adId remains after a
			// successful call.
			List<HomePageAd> existData = HomePageAdDao.getInstance().queryByFields(map,HomePageAd.class);
			if (existData != null){
				for (HomePageAd h:existData){
					HomePageAdDao.getInstance().delete(h);
				}
			}
			res = HomePageAdDao.getInstance().create(listInfo);
		} catch (SQLException e) {
			AppLogger.logError(TAG, "更新指定首页广告缓存失败", e);
			// -1 marks failure, as distinct from create's own return value, which is passed
			// through on success.
			res = -1;
		}
		return res;
	}

	public static String getMaxUpdateTime(){
		// Walks the active services and keeps a parsed update time only when it is strictly after
		// the running maximum; empty or unparsable times leave the maximum alone, and with no
		// active services the fixed floor is returned formatted.
		Date maxTime = DateUtil.parseDate("1700-01-01 00:00:00", DateUtil.FORMAT_DATE_TIME);

		for(HomePageService a: getHomePageServices()){
			Date thisTime=maxTime;

			String thisUpdatetime = a.getUpdateTime();
			if (TextUtils.isEmpty(thisUpdatetime) == false)
			{
				thisTime = DateUtil.parseDate(thisUpdatetime, DateUtil.FORMAT_DATE_TIME);
				if (thisTime == null || TextUtils.isEmpty(thisTime.toString()) || thisTime.after(maxTime) == false) {
					thisTime = maxTime;
				}
			}
			maxTime = thisTime;
		}

		return DateUtil.formatDate(maxTime,DateUtil.FORMAT_DATE_TIME);
	}
}
