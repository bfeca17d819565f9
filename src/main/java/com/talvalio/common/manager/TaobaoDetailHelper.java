/*
 * Opens a product detail page through the Alibaba Baichuan trade SDK in H5 mode, with empty extra
 * parameters and a TradeCallbackLogger callback. It also formats counts for display: digit-only
 * strings of ten thousand or more become one-decimal values in 万, and anything else is returned
 * unchanged.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.drarinor.applib.util.NumberUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * 打开商品详情
 *
 */
public class TaobaoDetailHelper {

    static final String TAG = TaobaoDetailHelper.class.getSimpleName();

    /**
     * 打开详情
     *
     * @param activity The app content.
     * @param itemId   The detail page item id.
     */
    public static void openItemDetail(final Activity activity, final String itemId) {

        AlibcDetailPage page = new AlibcDetailPage(itemId);
        AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, false);

        // Passed empty; any extra parameters for the page would be added to this map.
        HashMap<String, String> exParams = new HashMap<>();

        AlibcTrade.show(activity, page, showParams, null, exParams, new TradeCallbackLogger());
    }

    /**
     * 数量不小于一万时格式化为“x.x万”
     */
    public static String formatCount(String countStr) {
        // isDigitsOnly rejects signs and decimal points, so -5 or 1.5 come back unchanged, as do
        // null and empty strings.
        if (!TextUtils.isEmpty(countStr)
                && TextUtils.isDigitsOnly(countStr)) {
            float count = NumberUtil.parseFloat(countStr, 0.0f);
            // 9999 stays as the text 9999, while 10000 becomes 1.0万.
            if (count < 10000) {
                return countStr;
            } else {
                // Example: 123456 becomes 12.3456, formatted as 12.3万. 99999 rounds to 10.0万. The
                // default locale can change the decimal separator.
                return String.format(Locale.getDefault(), "%.1f", count / 10000) + "万";
            }

        } else {
            return countStr;
        }
    }

}
