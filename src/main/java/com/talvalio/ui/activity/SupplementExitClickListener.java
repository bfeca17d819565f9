/*
 * Exit-dialog callback that finishes the supplement screen only while it is active and not already
 * finishing, so a late click does nothing.
 */
package com.talvalio.ui.activity;

import android.app.AlertDialog;

import com.talvalio.common.manager.AlertDialogHelper;

class SupplementExitClickListener implements AlertDialogHelper.DialogClickCallback {
	final SupplementMaterialActivity activity;
	SupplementExitClickListener(SupplementMaterialActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(AlertDialog dialog) {
		if (!activity.isFinishing() && activity.active) {
			activity.finish();
		}
	}
}
