/*
 * Runnable that shows the activity's loading indicator with the saved-and-go-to-order-confirm
 * message. It calls activityRef.get() directly, so it expects that reference to still return the
 * activity.
 */
package com.talvalio.ui.activity;

import com.talvalio.MainApplication;
import com.talvalio.R;

class SaveSuccessToastRunnable implements Runnable {
	final SupplementMaterialActivity.SupplementSaveTask task;
	SaveSuccessToastRunnable(SupplementMaterialActivity.SupplementSaveTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activityRef.get().showLoading(MainApplication.getResString(R.string.activity_supplement_material_save_success_and_go_to_order_confirm_activity));
	}
}
