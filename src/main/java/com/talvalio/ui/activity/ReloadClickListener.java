/*
 * Retry handler that builds a new OrderInfoTask on the outer activity from its current carNumber
 * and violations, and executes it.
 */
package com.talvalio.ui.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final OrderConfirmActivity.OrderInfoTask activity;
	ReloadClickListener(OrderConfirmActivity.OrderInfoTask activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		OrderConfirmActivity.OrderInfoTask task = activity.outer.new OrderInfoTask(activity.outer.carNumber, activity.outer.violations);
		task.execute();
	}
}
