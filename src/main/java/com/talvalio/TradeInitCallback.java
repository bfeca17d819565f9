/*
 * Receives the result of the asynchronous trade SDK initialization started by MainApplication. On
 * success it logs, then installs Taoke parameters on the SDK. On failure it only logs the code and
 * message, so those parameters are never set.
 */
package com.talvalio;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.drarinor.applib.util.AppLogger;

class TradeInitCallback implements AlibcTradeInitCallback {

    final MainApplication app;

    TradeInitCallback(MainApplication _app) {
        app = _app;
    }

    @Override
    public void onSuccess() {
        AppLogger.info(MainApplication.TAG, "");

        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", null, null);
        AlibcTradeSDK.setTaokeParams(alibcTaokeParams);
    }

    @Override
    public void onFailure(int code, String info) {
        AppLogger.info(MainApplication.TAG, "" + code + ", info = " + info);
    }
}
