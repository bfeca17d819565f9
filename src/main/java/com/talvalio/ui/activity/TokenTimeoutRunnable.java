/*
 * Runnable that handles a token timeout by passing the outer OrderConfirmActivity's activity field
 * to UserManager.goToLoginActivityByTokenTimeOut.
 */
package com.talvalio.ui.activity;

import com.talvalio.model.manager.UserManager;

class TokenTimeoutRunnable implements Runnable {
	final OrderConfirmActivity.OrderInfoTask activity;
	TokenTimeoutRunnable(OrderConfirmActivity.OrderInfoTask activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		UserManager.goToLoginActivityByTokenTimeOut(activity.outer.activity);
	}
}
