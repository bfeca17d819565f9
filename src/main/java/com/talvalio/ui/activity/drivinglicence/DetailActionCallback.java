/*
 * Handles the detail screen's confirmation dialog: confirming starts the activity's delete task
 * with an empty argument array, and cancelling does nothing.
 */
package com.talvalio.ui.activity.drivinglicence;

import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;

class DetailActionCallback implements AlertDialog2.OnDialogButtonListener {
	final JiaShiZhengDetailActivity activity;

	DetailActionCallback(JiaShiZhengDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onConfirm(View view) {
		activity.startTask(JiaShiZhengDetailActivity.TASK_DELETE, new Object[0]);
	}

	@Override
	public void onCancel(View view) {
	}
}
