/*
 * AlibcTradeCallback that only logs results under TaobaoDetailHelper's tag: the result's text on
 * success, and the code and message on failure.
 */
package com.talvalio.common.manager;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.drarinor.applib.util.AppLogger;

final class TradeCallbackLogger implements AlibcTradeCallback {
	@Override
	public void onTradeSuccess(TradeResult tradeResult) {
		AppLogger.info(TaobaoDetailHelper.TAG, "成功, " + tradeResult.toString());
	}

	@Override
	public void onFailure(int code, String msg) {
		AppLogger.info(TaobaoDetailHelper.TAG, "失败，code = " + code + ", info = " + msg);
	}
}
