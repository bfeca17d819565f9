/*
 * Stand-in for Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry): the answer of a trade.
 */
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.android.trade.model.TradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(TradeResult result);

    void onFailure(int code, String msg);
}
