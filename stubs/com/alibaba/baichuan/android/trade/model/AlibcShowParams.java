/*
 * Stand-in for Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry): how a page shows.
 */
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    public AlibcShowParams(OpenType openType, boolean isClose) {
    }
}
