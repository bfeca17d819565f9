/*
 * Loads the user's avatar into the profile head view, with loading and default-head bitmaps as
 * placeholders.
 */
package com.talvalio.ui.activity;

import android.text.TextUtils;

import com.talvalio.R;
import com.talvalio.model.User;
import com.talvalio.util.PhotoCache;

/**
 * 加载当前用户头像任务
 */
class MyInfoAvatarRunnable implements Runnable {

    final MyInfoActivity activity;

    final User user;

    MyInfoAvatarRunnable(MyInfoActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void run() {
        // An empty image leaves the previous pendingPath in place; the upload task redisplays
        // pendingPath when an upload fails.
        if (!TextUtils.isEmpty(user.getImage())) {
            activity.pendingPath = user.getImage();
        }
        activity.pageTracker.display(activity.headImageView,
                user.getImage(),
                PhotoCache.loadResourceBitmap2(R.drawable.img_common_loading),
                PhotoCache.loadResourceBitmap2(R.drawable.img_ib_common_head_default_logined));
    }
}
