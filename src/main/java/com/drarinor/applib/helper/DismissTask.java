package com.drarinor.applib.helper;

import android.app.ProgressDialog;

final class DismissTask implements Runnable {
	final ProgressDialog dialog;
	DismissTask(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (dialog!=null&&dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
