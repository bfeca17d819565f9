/*
 * Stand-in for Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry): there is no Taobao service here;
 * initialisation answers failure.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;

public class AlibcTradeSDK {
    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onFailure(-1, "no Baichuan service");
    }

    public static void setTaokeParams(AlibcTaokeParams params) {
    }
}
