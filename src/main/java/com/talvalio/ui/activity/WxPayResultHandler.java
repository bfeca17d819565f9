/*
 * Handles payment result messages for OrderConfirmActivity, and only while that activity is
 * active. A message tagged "10012" has its payload parsed into an error code. Codes 0 and -1 query
 * the order's status through a PayStatusTask with a WxPayCallback; code 0 also reloads message
 * types, and -2 shows the pay-cancel toast.
 */
package com.talvalio.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.R;
import com.talvalio.common.task.LoadMessageTypeTask;
import com.talvalio.model.MyEvent;
import com.talvalio.pay.PayAsyncTask;
import com.talvalio.pay.PayManager;
import com.talvalio.pay.PayStatusTask;
import com.talvalio.util.ViolationUtils;

class WxPayResultHandler extends Handler {
	final OrderConfirmActivity activity;
	WxPayResultHandler(OrderConfirmActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		if (activity.active) {
			final OrderConfirmActivity actv = activity;
			// The order id and serial number are read from PayAsyncTask when the message is
			// handled, not from the message itself.
			final String orderIdStr = PayAsyncTask.getOrderId();
			final String orderSN = PayAsyncTask.getOrderSn();

			MyEvent event;
			// A message without a payload becomes an empty MyEvent, so the tag check below needs
			// no null check.
			if (msg.obj == null) {
				event = new MyEvent();
			} else {
				event = (MyEvent) msg.obj;
			}
			String tag = event.getTagStr();
			if ("10012".equals(tag)) {
				String resultInfo = String.valueOf(event.getMsgObj());
				// 100 is the default when the payload cannot be read as a number, and no case
				// below handles it; for example, "abc" gives 100 and nothing happens.
				int errCode = ViolationUtils.CastUtils.toIntOrDefault(resultInfo, 100);
				PayManager.OnPayResultListener callback = new WxPayCallback(this,  actv, orderIdStr, orderSN);

				AppLogger.error("WXPay", "errCode->" + errCode + "   orderIdStr->" + orderIdStr);
				switch (errCode) {
				case 0: {
					// Without an order id there is nothing to query, so this branch does nothing.
					if (!TextUtils.isEmpty(orderIdStr)) {
						PayStatusTask paystatustast = new PayStatusTask(actv, orderIdStr, callback);
						paystatustast.execute();
						new LoadMessageTypeTask(null).execute();
					}
					break;
				}
				// Code -1 still checks the order's status but does not reload message types.
				case -1:
					if (!TextUtils.isEmpty(orderIdStr)) {
						PayStatusTask paystatustast = new PayStatusTask(actv, orderIdStr, callback);
						paystatustast.execute();
					}
					break;
				case -2:
					ToastUtils.showToast(R.string.pay_cancel);
					break;
				}
			}
			
		}
	}
}
