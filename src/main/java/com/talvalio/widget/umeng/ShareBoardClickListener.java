/*
 * Routes a tap on the share board to sharing, authorizing first where needed. Alipay is shared to
 * directly after checking that the app supports the API. Tencent microblog waits on QQ
 * authorization, and every other platform waits on its own authorization. Authorization results
 * come back through ShareAuthListener. The pending flags set here tell that listener which
 * platform to share to once authorization completes.
 */
package com.talvalio.widget.umeng;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.talvalio.util.AppUtils;

class ShareBoardClickListener implements ShareBoardlistener {
    final ShareByUmeng share;

    ShareBoardClickListener(ShareByUmeng umeng) {
        this.share = umeng;
    }

    @Override
    public void onclick(SnsPlatform config, SHARE_MEDIA platform) {
        if (SHARE_MEDIA.ALIPAY == platform) {
            // The Alipay API object is built once per ShareByUmeng and reused on later taps.
            if (share.alipayApi == null)
                share.alipayApi = APAPIFactory.createZFBApi(share.activity, "YOUR_ALIPAY_APP_ID");
            if (!share.alipayApi.isZFBSupportAPI())
                AppUtils.promptInstall("com.eg.android.AlipayGphone");
            share.shareToPlatform(platform);
        } else if (SHARE_MEDIA.TENCENT == platform) {//qq需要先授权
            // Stores the API in the static field, so getShareApi returns it after any non-Alipay
            // tap.
            ShareByUmeng.umShareAPI = UMShareAPI.get(share.activity);
            share.qqAuthPending = true;
            if (!ShareByUmeng.umShareAPI.isAuthorize(share.activity, SHARE_MEDIA.QQ)) {
                ShareByUmeng.umShareAPI.doOauthVerify(share.activity, SHARE_MEDIA.QQ, share.authListener);
            } else {
                share.shareToPlatform(platform);
            }
        } else {/*其它平台按自身授权*/
            if (SHARE_MEDIA.WEIXIN_CIRCLE == platform)
                share.weixinCirclePending = true;
            ShareByUmeng.umShareAPI = UMShareAPI.get(share.activity);
            if (!ShareByUmeng.umShareAPI.isAuthorize(share.activity, platform)) {
                ShareByUmeng.umShareAPI.doOauthVerify(share.activity, platform, share.authListener);
            } else {
                share.shareToPlatform(platform);
            }
        }
    }
}
