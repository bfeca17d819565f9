/*
 * Receives the outcome of UserCheckTask. On success, it starts loading message types and all
 * coupons. On failure, it shows errMsg as a toast. In either case it then asks the splash screen
 * to move on after its delay, so a failed check does not stop navigation.
 */
package com.talvalio.ui.activity;

import com.talvalio.common.task.LoadCouponTask;
import com.talvalio.common.task.LoadMessageTypeTask;
import com.talvalio.common.task.UserCheckTask;
import com.talvalio.http.network.CouponsNetManager;
import com.drarinor.applib.util.ToastUtils;

class SplashCheckCallback implements UserCheckTask.ResultListener {
	final SplashActivity activity;
	SplashCheckCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean allFinished, String errMsg) {
		if (allFinished) {
			new LoadMessageTypeTask(null).execute();
			LoadCouponTask loaderTask = new LoadCouponTask(CouponsNetManager.LoadCouponType.ALL);
			loaderTask.execute();
		}
		else {
			ToastUtils.showToast(errMsg);
		}

		activity.jumpAfterDelay(false);
	}
}
