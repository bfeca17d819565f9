/*
 * When the no-network tip is dismissed, restarts TASK_LOAD_BRANDS, which checks the cache age
 * again before choosing the network or stored data.
 */
package com.talvalio.ui.carmodel;

import com.drarinor.applib.helper.TipManager;

class RetryListener implements TipManager.DismissCallback {
	final CarModelSelectActivity activity;

	// constructor
	RetryListener(CarModelSelectActivity a) {
		activity = a;
	}

	@Override
	public void onDismiss() {
		 activity.startTask(CarModelSelectActivity.TASK_LOAD_BRANDS, new Object[] {});
	}
};
