/*
 * Query button handler that starts a new LoadOrdersTask only when the activity's loading flag is
 * false, so taps during a load are ignored.
 */
package com.talvalio.ui.activity;

import android.view.View;

class OrderQueryClickListener implements View.OnClickListener {
	final OrderListActivity activity;
	OrderQueryClickListener(OrderListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.loading) {
			activity.new LoadOrdersTask().execute();
		}

	}
}
