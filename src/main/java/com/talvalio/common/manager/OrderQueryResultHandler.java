/*
 * Callback for the OrderLoadTask started by MessageActionHelper.openViolationOrder. It opens the
 * detail page for the orderId captured at creation, not for the loaded Order, or toasts when no
 * order is found.
 */
package com.talvalio.common.manager;

import android.content.Context;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.task.OrderLoadTask;
import com.talvalio.model.entity.Order;

final class OrderQueryResultHandler implements OrderLoadTask.OrderCallback {
	final BaseActivity activity;
	final String orderId;
	OrderQueryResultHandler(BaseActivity activity, String orderId) {
		this.activity = activity;
		this.orderId = orderId;
	}
	@Override
	public void onResult(boolean hasOrder, Order order) {
		//查到订单之后跳转到订单详情页
		if(hasOrder) {
			MessageActionHelper.openOrderDetail(activity, orderId);
		} else {
			ToastUtils.showShortToast((Context) activity, MainApplication.getResString(R.string.activity_message_order_not_exist));
		}
	}
}
