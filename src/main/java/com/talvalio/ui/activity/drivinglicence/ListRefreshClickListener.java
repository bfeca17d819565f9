/*
 * Retries the list load: a click shows the loading view, hides the empty view and runs a fresh
 * LoadListTask created on the owner's activity.
 */
package com.talvalio.ui.activity.drivinglicence;

import android.view.View;

class ListRefreshClickListener implements View.OnClickListener {

	final JiaShiZhengListActivity.LoadListTask owner;

	ListRefreshClickListener(JiaShiZhengListActivity.LoadListTask owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.loadingView.setVisibility(View.VISIBLE);
		owner.activity.emptyView.setVisibility(View.GONE);
		owner.activity.new LoadListTask().execute();
	}
}
