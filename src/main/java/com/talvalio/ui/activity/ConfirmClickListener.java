/*
 * Click handler that asks the OrderConfirmActivity that owns the PayTypeTask to load the payment
 * types again.
 */
package com.talvalio.ui.activity;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final OrderConfirmActivity.PayTypeTask activity;
	ConfirmClickListener(OrderConfirmActivity.PayTypeTask activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.outer.loadPayTypes();
	}
}
