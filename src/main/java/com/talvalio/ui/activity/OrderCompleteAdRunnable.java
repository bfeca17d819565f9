/*
 * Loads the order-complete advert image from adImageUrl into its view, using the same bundled
 * advert drawable for both placeholder bitmaps.
 */
package com.talvalio.ui.activity;

import com.talvalio.R;
import com.talvalio.util.PhotoCache;

/**
 * 加载广告图片任务
 */
class OrderCompleteAdRunnable implements Runnable {

    final OrderCompleteActivity activity;

    OrderCompleteAdRunnable(OrderCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.eventHelper.display(activity.adImageView,
                activity.adImageUrl,
                PhotoCache.loadResourceBitmap2(R.drawable.icon_ad_after_pay),
                PhotoCache.loadResourceBitmap2(R.drawable.icon_ad_after_pay));
    }
}
