/*
 * Stand-in for Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry): how a page opens.
 */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    H5
}
