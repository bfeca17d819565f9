/*
 * Runnable that BindPhoneActivity posts to the head image. It loads the avatar URL into that view
 * through the activity's FinalBitmap and passes two resource bitmaps as the loading and failure
 * images.
 */
package com.talvalio.tencent.view;

import com.talvalio.R;
import com.talvalio.util.PhotoCache;

class PhotoLoadTask implements Runnable {

    final BindPhoneActivity activity;
    final String headUrl;

    PhotoLoadTask(BindPhoneActivity activity, String headUrl) {
        this.activity = activity;
        this.headUrl = headUrl;
    }

    @Override
    public void run() {
        activity.imageLoader.display(activity.headImage, headUrl, PhotoCache.loadResourceBitmap(R.drawable.img_common_loading), PhotoCache.loadResourceBitmap(R.drawable.img_ib_common_head_default_logined));
    }
}
