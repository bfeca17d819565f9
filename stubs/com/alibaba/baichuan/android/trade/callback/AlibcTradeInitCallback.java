/*
 * Stand-in for Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry): the answer of initialisation.
 */
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
