/*
 * Stand-in for Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry): an item detail page.
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage {
    public AlibcDetailPage(String itemId) {
    }
}
