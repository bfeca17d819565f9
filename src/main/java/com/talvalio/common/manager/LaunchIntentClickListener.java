/*
 * Dialog button listener whose confirm action opens the network settings screen through the owning
 * helper's context and then dismisses the helper's dialog.
 */
package com.talvalio.common.manager;

import android.content.Intent;
import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;
import com.talvalio.util.ViolationUtils;

/**
 * 点击"去设置"，跳转到网络设置界面
 *
 */
class LaunchIntentClickListener implements AlertDialog2.OnDialogButtonListener {
	
	final AlertDialogHelper manager;
	
	LaunchIntentClickListener(AlertDialogHelper manager) {
		this.manager = manager;
	}
	
	@Override
	public void onConfirm(View v) {
		Intent intent = ViolationUtils.NetworkUtils.getNetworkSettingsIntent();
		manager.context.startActivity(intent);
		// The dialog is dismissed only after startActivity returns. If starting the settings
		// screen throws, the dialog stays open.
		manager.alertDialog.dismiss();
	}

	@Override
	public void onCancel(View v) {
	}
}
