/*
 * Handles OAuth results for authorizations started from the share board on the owning
 * ShareByUmeng. On success it runs the share, and the pending flags choose the target platform. On
 * error or cancel it only shows a toast and does not call the ShareCallback.
 */
package com.talvalio.widget.umeng;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class ShareAuthListener implements UMAuthListener {
    final ShareByUmeng share;

    ShareAuthListener(ShareByUmeng umeng) {
        this.share = umeng;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
        // A pending QQ authorization was started for the Tencent microblog entry, so its
        // completion shares to TENCENT instead of QQ.
        if (SHARE_MEDIA.QQ == platform && share.qqAuthPending) {
            share.shareToPlatform(SHARE_MEDIA.TENCENT);
            share.qqAuthPending = false;
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE == platform && share.weixinCirclePending) {
            share.shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            share.weixinCirclePending = false;
        } else {
            share.shareToPlatform(platform);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        share.showShareFailed();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        share.showShareCancelled();
    }
}
