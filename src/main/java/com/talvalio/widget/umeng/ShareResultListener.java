/*
 * Turns the Umeng share outcome into user feedback and the caller's result. Success, error and
 * cancel each show a toast and, when a callback is set, pass the matching ShareCallback code with
 * the platform and extras. Each then clears ShareByUmeng.pendingInstance, so getPendingInstance no
 * longer returns the finished share.
 */
package com.talvalio.widget.umeng;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    final ShareByUmeng share;

    ShareResultListener(ShareByUmeng umeng) {
        this.share = umeng;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Toast.makeText(share.activity, "分享成功", Toast.LENGTH_SHORT).show();
        if (share.callback != null) share.callback.callback(ShareByUmeng.ShareCallback.SUCCESS, share_media, share.extras);
        ShareByUmeng.pendingInstance = null;
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        share.showShareFailed();
        if (share.callback != null) share.callback.callback(ShareByUmeng.ShareCallback.ERROR, share_media, share.extras);
        ShareByUmeng.pendingInstance = null;
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        share.showShareCancelled();
        if (share.callback != null) share.callback.callback(ShareByUmeng.ShareCallback.CANCEL, share_media, share.extras);
        ShareByUmeng.pendingInstance = null;
    }
}
