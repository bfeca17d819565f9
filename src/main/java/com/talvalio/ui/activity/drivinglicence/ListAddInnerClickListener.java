/*
 * Starts the add/edit screen for a result under request code 114, just as the list screen's own
 * add button does. This listener belongs to a LoadListTask and reaches the list activity through
 * the task's activity field.
 */
package com.talvalio.ui.activity.drivinglicence;

import android.content.Intent;
import android.view.View;

class ListAddInnerClickListener implements View.OnClickListener {

	final JiaShiZhengListActivity.LoadListTask owner;

	ListAddInnerClickListener(JiaShiZhengListActivity.LoadListTask owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View view) {
		Intent intent=new Intent(owner.activity, JiaShiZhengAddEditActivity.class);
		intent.putExtra("lastActivity", "JiaShiZhengListActivity");
		owner.activity.startActivityForResult(intent, 114);
	}
}
