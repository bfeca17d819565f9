/*
 * Click handler that asks the owning LpOrderDetailActivity to load the order whose id is held in
 * its orderId field.
 */
package com.drarinor.chinapost.view.activity.order;

import android.view.View;

/**
 * 查看订单点击事件
 */
class LpOrderDetailClickListener implements View.OnClickListener {
	final LpOrderDetailActivity activity;

	LpOrderDetailClickListener(LpOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadOrder(activity.orderId);
	}
}
