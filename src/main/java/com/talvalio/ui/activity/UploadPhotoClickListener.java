/*
 * Delete-confirmation listener. Confirming starts a DeleteImageTask unless a deletion is already
 * running, then calls onCancel, which does nothing; cancelling also does nothing.
 */
package com.talvalio.ui.activity;

import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;

class UploadPhotoClickListener implements AlertDialog2.OnDialogButtonListener {
	final UploadPhotoActivity activity;
	UploadPhotoClickListener(UploadPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(View v) {
		if (!activity.isDeleting) {
			new UploadPhotoActivity.DeleteImageTask(activity.activity).execute();
		}
		onCancel(v);
	}

	@Override
	public void onCancel(View v) {

	}
}
