/*
 * Decides on the UI thread whether a key refresh is due and, if so, performs it on the background
 * thread; the flag set in onPreExecute is read later by doInBackground.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.talvalio.common.manager.SPManager;
import com.talvalio.util.protocol.HttpClientUtil;

import java.util.Calendar;

/*
 * 一些缓存数据的定时检查逻辑统一在此处实现
 */
public class CacheCheckTask extends AsyncTask<Object, Object, Object> {
	private boolean needRefresh = false;

	@Override
	protected void onPreExecute() {
		AppLogger.info("AsyncTask", this.getClass().getSimpleName() + this.toString());
		long oldTime = SPManager.getNowTime();
		long newTime = Calendar.getInstance().getTimeInMillis();
		// Refreshes once at least seven days have passed since the stored time, e.g. a time stored
		// eight days ago gives a difference above the threshold.
		if (newTime - oldTime >= DateUtil.daysToMillis(7)) {
			needRefresh = true;
		} else {
			needRefresh = false;
		}
		// A failed last key update forces a refresh even inside the seven-day window.
		if (!SPManager.isUpdateKeySuccess()) {
			needRefresh = true;
		}
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... arg0) {
	    if (needRefresh) {
	    	HttpClientUtil.refreshKey();
		}
		return null;
	}

}
