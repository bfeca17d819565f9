/*
 * Runnable that switches UploadPhotoActivity's upload button to DELETE mode when it runs.
 */
package com.talvalio.ui.activity;

class UploadPhotoDeleteRunnable implements Runnable {
	final UploadPhotoActivity.UploadImageTask callback;
	final UploadPhotoActivity activity;
	UploadPhotoDeleteRunnable(UploadPhotoActivity.UploadImageTask callback, UploadPhotoActivity activity) {
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateUploadButton(UploadPhotoActivity.Mode.DELETE);
	}
}
