package com.talvalio.ui.service;

import com.talvalio.common.task.LoadAppUiConfigTask;

/**
 * Receives the home-page config load result, checks the pending flags, and starts the resource
 * update check only if the load succeeded.
 */
class HomePageCallback implements LoadAppUiConfigTask.LoadResultListener {
	final GetCarContentService service;
	HomePageCallback(GetCarContentService pThis) {
		service = pThis;
	}

	@Override
	public void onLoaded(boolean success) {
		service.checkPendingFlags();
		if (success) {
			// 检查资源是否更新，如果更新则下载
			service.checkResourceUpdates();
		}
	}
}
