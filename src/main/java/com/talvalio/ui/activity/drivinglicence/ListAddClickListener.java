/*
 * Opens the add/edit screen from the list screen for a result under request code 114. The intent
 * carries the caller's name under the extra "lastActivity".
 */
package com.talvalio.ui.activity.drivinglicence;

import android.content.Intent;
import android.view.View;

class ListAddClickListener implements View.OnClickListener {

	final JiaShiZhengListActivity activity;

	ListAddClickListener(JiaShiZhengListActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent=new Intent(activity, JiaShiZhengAddEditActivity.class);
		intent.putExtra("lastActivity", "JiaShiZhengListActivity");
		activity.startActivityForResult(intent, 114);
	}
}
