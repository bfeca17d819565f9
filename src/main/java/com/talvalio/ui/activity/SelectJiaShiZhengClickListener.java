/*
 * Dialog callback that opens the add-JiaShiZheng flow and then closes the dialog through
 * dismissSafely. If the activity is missing or finishing, it returns early and does neither step.
 */
package com.talvalio.ui.activity;

import android.app.AlertDialog;

import com.talvalio.common.manager.AlertDialogHelper;

class SelectJiaShiZhengClickListener implements AlertDialogHelper.DialogClickCallback {
	final SelectJiaShiZhengActivity activity;
	SelectJiaShiZhengClickListener(SelectJiaShiZhengActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(AlertDialog dialog) {
		if (activity.self == null || activity.self.isFinishing()) {
			return;
		}
		activity.openAddJiaShiZheng();
		AlertDialogHelper.dismissSafely(dialog);
	}
}
