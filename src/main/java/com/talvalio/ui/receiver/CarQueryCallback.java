/*
 * Handles the result of the car lookup started for a type 1 push. On success it opens the
 * violation list for the car's number, forwarding the id it was built with. On failure it falls
 * back to the splash screen.
 */
package com.talvalio.ui.receiver;

import android.content.Context;

import com.talvalio.common.task.CarLoadTask;
import com.talvalio.model.entity.Car;
import com.talvalio.ui.activity.SplashActivity;
import com.talvalio.ui.activity.ViolationListActivity;

final class CarQueryCallback implements CarLoadTask.CarCallback {
	final Context context;
	final String msgId;

	CarQueryCallback(final Context context, final String msgId) {
		this.context = context;
		this.msgId = msgId;
	}

	@Override
	public void onResult(boolean isSuccess, Car car) {
		if (isSuccess) {
			PushNavigator.openViolationList(context, ViolationListActivity.class,
					car.getCarnumber(), msgId);
		} else {
			PushNavigator.openActivity(context, SplashActivity.class);
		}
	}
}
