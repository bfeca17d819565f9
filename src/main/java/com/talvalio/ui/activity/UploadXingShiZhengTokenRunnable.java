/*
 * Handles a token timeout by sending the user to login at most once per UploadImagesTask.
 */
package com.talvalio.ui.activity;

import com.talvalio.model.manager.UserManager;

class UploadXingShiZhengTokenRunnable implements Runnable {
	final UploadXingShiZhengActivity.UploadImagesTask callback;
	UploadXingShiZhengTokenRunnable(UploadXingShiZhengActivity.UploadImagesTask callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		// The task's cancelled flag is set before redirecting, so any later run with the same task
		// skips the login redirect.
		if (!callback.cancelled) {
			callback.cancelled = true;
			UserManager.goToLoginActivityByTokenTimeOut(callback.outer.activity);
		}
	}
}
