/*
 * Dialog button callback that dismisses the dialog it is given and does nothing else with the
 * activity it stores.
 */
package com.talvalio.ui.activity;

import android.app.AlertDialog;

import com.talvalio.common.manager.AlertDialogHelper;

class DismissDialogListener implements AlertDialogHelper.DialogClickCallback {

	final SelectJiaShiZhengActivity activity;
	DismissDialogListener(SelectJiaShiZhengActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(AlertDialog dialog) {
		dialog.dismiss();
	}
}
