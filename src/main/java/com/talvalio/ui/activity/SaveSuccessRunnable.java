/*
 * Runnable, bound to a SupplementSaveTask, that shows the success_to_save string as a toast when
 * it runs.
 */
package com.talvalio.ui.activity;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.R;

class SaveSuccessRunnable implements Runnable {
	final SupplementMaterialActivity.SupplementSaveTask task;
	SaveSuccessRunnable(SupplementMaterialActivity.SupplementSaveTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ToastUtils.showToast(R.string.success_to_save);
	}
}
