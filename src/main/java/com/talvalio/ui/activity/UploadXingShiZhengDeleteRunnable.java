/*
 * Runnable that switches the outer UploadXingShiZhengActivity of the given UploadImagesTask into
 * DELETE mode.
 */
package com.talvalio.ui.activity;

class UploadXingShiZhengDeleteRunnable implements Runnable {
	final UploadXingShiZhengActivity.UploadImagesTask callback;
	UploadXingShiZhengDeleteRunnable(UploadXingShiZhengActivity.UploadImagesTask callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.outer.setUiMode(UploadXingShiZhengActivity.Mode.DELETE);
	}
}
