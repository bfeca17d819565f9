/*
 * Listener for the result of a payment status check. A result of SUCCESS, in any letter case,
 * starts a PaySuccessTask with the stored order id and serial number. Any other result shows
 * errorMsg in a confirm dialog on the activity.
 */
package com.talvalio.ui.activity;

import com.talvalio.base.BaseActivity;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.pay.PayManager;
import com.talvalio.pay.PaySuccessTask;

class WxPayCallback implements PayManager.OnPayResultListener {
	final WxPayResultHandler handler;
	final BaseActivity activity;
    final String orderId;
    final String serialNo;

	WxPayCallback(WxPayResultHandler handler, BaseActivity activity, String orderId, String serialNo) {
		this.handler = handler;
		this.activity =activity;
		this.orderId = orderId;
		this.serialNo = serialNo;
	}

	@Override
	public void onPayResult(String result, String errorMsg) {
		// 支付状态成功
		if ("SUCCESS".equalsIgnoreCase(result)) {
			new PaySuccessTask(activity, orderId, serialNo).execute();
		} else {
			AlertDialogHelper.showConfirm(activity, errorMsg, false);
		}
	}
}
