/*
 * Delete-confirmation listener. Confirming starts a DeleteImagesTask unless a deletion is already
 * running, then calls onCancel, which does nothing; cancelling also does nothing.
 */
package com.talvalio.ui.activity;

import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;

class UploadXingShiZhengClickListener implements AlertDialog2.OnDialogButtonListener {
	final UploadXingShiZhengActivity activity;
	UploadXingShiZhengClickListener(UploadXingShiZhengActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(View v) {
		if (!activity.isDeleting) {
			activity.new DeleteImagesTask().execute();
		}
		onCancel(v);
	}

	@Override
	public void onCancel(View v) {

	}
}
