/*
 * Click handler that ApkDownloadTask attaches after a successful download. It starts the install
 * intent unless the activity is gone or finishing.
 */
package com.talvalio.common.manager;

import android.content.Intent;
import android.view.View;

class InstallClickListener implements View.OnClickListener {
	final ApkDownloadTask task;
	final Intent installIntent;
	InstallClickListener(ApkDownloadTask task, Intent installIntent) {
		this.task = task;
		this.installIntent = installIntent;
	}
	@Override
	public void onClick(View view) {
		if(task.activity != null && !task.activity.isFinishing()) {
			task.activity.startActivity(installIntent);
		}
	}
}
