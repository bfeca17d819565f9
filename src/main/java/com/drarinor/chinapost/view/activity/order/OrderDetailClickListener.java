/*
 * Click handler for OrderDetailActivity that requests the order detail through the activity's
 * presenter using its current orderId, then clears the tip shown in the empty view's parent.
 */
package com.drarinor.chinapost.view.activity.order;

import android.view.View;
import android.view.ViewGroup;

import com.drarinor.applib.helper.TipManager;

/**
 * 查看订单点击事件
 */
class OrderDetailClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderDetailClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 查看订单
		activity.presenter.loadOrderDetail(activity.orderId);

		// 移除提示
		TipManager.removeTip((ViewGroup) activity.emptyView.getParent());
	}
}
