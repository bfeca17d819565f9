/*
 * Stand-in for Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry): a trade result.
 */
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {
}
