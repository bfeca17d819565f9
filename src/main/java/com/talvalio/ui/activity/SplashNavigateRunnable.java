/*
 * Delayed splash step that goes to the next page only if activityOpened is still false; a true
 * forceNavigate skips that check and navigates anyway.
 */
package com.talvalio.ui.activity;

class SplashNavigateRunnable implements Runnable {
	final SplashActivity activity;
	final boolean forceNavigate;
	SplashNavigateRunnable(SplashActivity activity, boolean forceNavigate) {
		this.activity = activity;
		this.forceNavigate = forceNavigate;
	}

	@Override
	public void run() {
		if (!activity.activityOpened || forceNavigate) {
			activity.gotoNextPage();
		}
	}
}
