/*
 * Runs a request off the main thread: doInBackground asks the manager to build a BaseResponse from
 * path and useCache, then sleeps for a random time. onPostExecute hands the result to
 * deliverResponse on the main thread, and subclasses can override that method to change how the
 * callback gets it.
 */
package com.drarinor.chinapost.biz.net.netManager;

import android.os.AsyncTask;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;

class AsyncNetTask extends AsyncTask<Void, Void, BaseResponse> {

	final BaseNetManager manager;
	final String path;
	final boolean useCache;
	final ProgressResponseCallback callback;

	AsyncNetTask(BaseNetManager manager, String path, boolean useCache,
			ProgressResponseCallback callback) {
		super();
		this.manager = manager;
		this.path = path;
		this.useCache = useCache;
		this.callback = callback;
	}

	@Override
	protected BaseResponse doInBackground(Void... params) {
		BaseResponse response = manager.buildResponseFromJson(path, useCache);
		// 随机延迟一段时间再返回结果
		try {
			// Math.random() lies in [0,1), so the sleep is 0 to 999 ms; a value of 0.37 gives 370
			// ms.
			Thread.sleep((long) (1000 * Math.random()));
		} catch (InterruptedException e) {
			AppLogger.logError(BaseNetManager.class.getSimpleName(), "模拟延迟报错", e);
		}
		return response;
	}

	@Override
	protected void onPostExecute(BaseResponse response) {
		// 将结果返回
		deliverResponse(response);
	}

	protected void deliverResponse(BaseResponse response) {
		callback.onFailure(response);
	}
}
