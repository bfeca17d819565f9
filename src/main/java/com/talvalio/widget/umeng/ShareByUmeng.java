/*
 * Builds and runs a social share of a title, text, image and link through the Umeng share library.
 * create makes an instance and keeps it in a static slot, and the fluent setters adjust the
 * content. shareToInstalled or shareByKeys then builds a platform list and opens the share board.
 * A board tap goes to ShareBoardClickListener, which may authorize first via ShareAuthListener,
 * and ends in shareToPlatform. The share result reaches ShareResultListener, which shows a toast,
 * calls the ShareCallback and clears the static slot, while the two pending flags are the state
 * shared between the click and auth listeners.
 */
package com.talvalio.widget.umeng;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.share.sdk.openapi.IAPApi;
import com.drarinor.applib.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareByUmeng {

    /**
     * Used as the context for toasts, images and every share and auth call.
     */
    Activity activity;
    IAPApi alipayApi;
    /**
     * Static and assigned only by ShareBoardClickListener on non-Alipay taps, so it stays null
     * until then.
     */
    static UMShareAPI umShareAPI;

    private String content = MainApplication.getResString(R.string.share_content);
    private String targetUrl = MainApplication.getResString(R.string.share_url);
    private String title = MainApplication.getResString(R.string.share_title);
    /**
     * Default image only; setImageUrl replaces shareImage, not this field.
     */
    private String imageUrl = "http://mobile.example:9083/mobile_Icon/ic_launcher.png";
    private UMImage shareImage;

    /**
     * These keys are matched as substrings by getPlatformsForKeys, and toKey and fromKey map them
     * to and from SHARE_MEDIA.
     */
    public static final String KEY_WEIXIN = "weiXin";//微信朋友
    public static final String KEY_WEIXIN_CIRCLE = "wenXinCircle";//微信朋友圈
    public static final String KEY_ALIPAY = "alipay";// 支付宝
    public static final String KEY_SINA_BLOG = "sinaBlog";//新浪微博
    public static final String KEY_TENCENT_BLOG = "tencentBlog";//腾讯微博
    public static final String KEY_QQ = "qq";//qq好友
    public static final String KEY_OTHER = "other";//其它

    /**
     * Passed unchanged to the ShareCallback with each result; it stays null unless setExtras
     * receives a non-null map.
     */
    Map extras=null;

    /**
     * Receives one of SUCCESS, CANCEL or ERROR from ShareResultListener for each completed share.
     */
    public static abstract class ShareCallback implements Serializable {
        public abstract void callback(int result/*SUCCESS, CANCEL, ERROR*/, SHARE_MEDIA media, Map extras);

        public static int SUCCESS = 0, CANCEL = 1, ERROR = 2;
    }

    ShareCallback callback;


    UMAuthListener authListener = new ShareAuthListener(this);

    /*授权完成后接着分享*/
    public boolean qqAuthPending = false;//qq待分享授权
    /**
     * Like qqAuthPending, set by ShareBoardClickListener before an authorization and cleared by
     * ShareAuthListener when that authorization completes.
     */
    public boolean weixinCirclePending = false;//微信分享授权

    /**
     * Private, so instances come only from create, which also records them as the pending
     * instance.
     */
    private ShareByUmeng(Activity activity) {
        this.activity = activity;
        shareImage = new UMImage(this.activity, imageUrl);
    }

    public static UMShareAPI getShareApi() {
        return umShareAPI;
    }

    /**
     * Empty or null input is ignored and the resource default is kept, e.g. setContent("") leaves
     * share_content in place; the other setters behave the same way.
     */
    public ShareByUmeng setContent(String content) {
        if (!TextUtils.isEmpty(content))
            this.content = content;
        return this;
    }

    public ShareByUmeng setTitle(String title) {
        if (!TextUtils.isEmpty(title))
            this.title = title;
        return this;
    }

    public ShareByUmeng setTargetUrl(String targetUrl) {
        if (!TextUtils.isEmpty(targetUrl))
            this.targetUrl = targetUrl;
        return this;
    }

    public ShareByUmeng setCallback(ShareCallback callback) {
        if (callback != null)
            this.callback = callback;
        return this;
    }

    public ShareByUmeng setExtras(Map extras) {
        if (extras != null)
            this.extras= extras;
        return this;
    }

    public ShareByUmeng setImageUrl(String url) {
        if (!TextUtils.isEmpty(url))
            this.shareImage = new UMImage(activity, url);
        return this;
    }


    /**
     * Replaces any earlier pending instance, so getPendingInstance returns only the latest one.
     */
    public static ShareByUmeng create(Activity activity) {
        pendingInstance = new ShareByUmeng(activity);
        return pendingInstance;
    }

    /**
     * Cleared by ShareResultListener once a share succeeds, fails or is cancelled.
     */
    static ShareByUmeng pendingInstance = null;

    public static ShareByUmeng getPendingInstance() {
        return pendingInstance;
    }

    final void showShareFailed() {
        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
    }


    public void shareToInstalled() {
        List<SHARE_MEDIA> displayList = getInstalledPlatforms();
        openShareBoard(displayList);
    }

    /*安装好/需要分享到的 key=weiXin,wenXinCircle,alipay,sinaBlog,tencentBlog,qq*/
    public void shareByKeys(String keys) {
        List<SHARE_MEDIA> displayList = getPlatformsForKeys(keys);
        openShareBoard(displayList);
    }

    /**
     * The board offers the caller's list in its order; an empty list shows a toast and opens
     * nothing.
     */
    private void openShareBoard(final List<SHARE_MEDIA> displayList) {
        if (displayList.size() < 1) {
            ToastUtils.showToast("请安装相关可分享的软件");
            return;
        }
        ShareAction action = new ShareAction(activity).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.ALIPAY,
                SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardClickListener(this));
        // setDisplayList takes varargs, so the list is passed according to its size; both list
        // builders return at most six entries, so each possible result has a branch.
        int size = displayList.size();
        if (size == 1) {
            action.setDisplayList(displayList.get(0));
        } else if (size == 2) {
            action.setDisplayList(displayList.get(0), displayList.get(1));
        } else if (size == 3) {
            action.setDisplayList(displayList.get(0), displayList.get(1), displayList.get(2));
        } else if (size == 4) {
            action.setDisplayList(displayList.get(0), displayList.get(1), displayList.get(2), displayList.get(3));
        } else if (size == 5) {
            action.setDisplayList(displayList.get(0), displayList.get(1), displayList.get(2), displayList.get(3), displayList.get(4));
        } else if (size == 6) {
            action.setDisplayList(displayList.get(0), displayList.get(1), displayList.get(2), displayList.get(3), displayList.get(4), displayList.get(5));
        }
        action.open();
    }

    @NonNull
    private List<SHARE_MEDIA> getInstalledPlatforms() {
        // Sina is always offered, while the WeChat entries need the WeChat app, Alipay needs its
        // app and the Tencent entries need the QQ app.
        List<SHARE_MEDIA> displayList = new ArrayList<>();
        if (AppUtils.isAppInstalled(MainApplication.getInstance(), "com.tencent.mm")) {
            displayList.add(SHARE_MEDIA.WEIXIN);
            displayList.add(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        if (AppUtils.isAppInstalled(MainApplication.getInstance(), "com.eg.android.AlipayGphone")) {
            displayList.add(SHARE_MEDIA.ALIPAY);
        }
        displayList.add(SHARE_MEDIA.SINA);
        if (AppUtils.isAppInstalled(MainApplication.getInstance(), "com.tencent.mobileqq")) {
            displayList.add(SHARE_MEDIA.TENCENT);
            displayList.add(SHARE_MEDIA.QQ);
        }
        return displayList;
    }

    /**
     * Unknown platforms, including null, map to KEY_OTHER.
     */
    public static String toKey(SHARE_MEDIA media) {
        return media == SHARE_MEDIA.WEIXIN ? KEY_WEIXIN
                : media == SHARE_MEDIA.WEIXIN_CIRCLE ? KEY_WEIXIN_CIRCLE
                : media == SHARE_MEDIA.ALIPAY ? KEY_ALIPAY
                : media == SHARE_MEDIA.SINA ? KEY_SINA_BLOG
                : media == SHARE_MEDIA.TENCENT ? KEY_TENCENT_BLOG
                : media == SHARE_MEDIA.QQ ? KEY_QQ
                : KEY_OTHER;
    }

    @Nullable
    public static SHARE_MEDIA fromKey(String key) {
        SHARE_MEDIA media = null;
        if (KEY_WEIXIN.equals(key))
            media = SHARE_MEDIA.WEIXIN;
        else if (KEY_WEIXIN_CIRCLE.equals(key))
            media = SHARE_MEDIA.WEIXIN_CIRCLE;
        else if (KEY_ALIPAY.equals(key))
            media = SHARE_MEDIA.ALIPAY;
        else if (KEY_SINA_BLOG.equals(key))
            media = SHARE_MEDIA.SINA;
        else if (KEY_TENCENT_BLOG.equals(key))
            media = SHARE_MEDIA.TENCENT;
        else if (KEY_QQ.equals(key))
            media = SHARE_MEDIA.QQ;
        return media;
    }

    @NonNull
    private List<SHARE_MEDIA> getPlatformsForKeys(String keys) {
        // An empty or null key list falls back to all six keys, which gives the same result as
        // getInstalledPlatforms.
        if (TextUtils.isEmpty(keys)) {
            keys = KEY_WEIXIN + "," + KEY_WEIXIN_CIRCLE + "," + KEY_ALIPAY + "," + KEY_SINA_BLOG + "," + KEY_TENCENT_BLOG + "," + KEY_QQ;
        }
        List<SHARE_MEDIA> displayList = new ArrayList<>();
        // Keys are matched with contains, so their order and separators don't matter and the
        // output follows this fixed order; e.g. "qq,sinaBlog" with QQ installed yields [SINA, QQ].
        if (AppUtils.isAppInstalled(MainApplication.getInstance(), "com.tencent.mm") && keys.contains(KEY_WEIXIN)) {
            displayList.add(SHARE_MEDIA.WEIXIN);
        }
        if (AppUtils.isAppInstalled(MainApplication.getInstance(), "com.tencent.mm") && keys.contains(KEY_WEIXIN_CIRCLE)) {
            displayList.add(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        if (AppUtils.isAppInstalled(MainApplication.getInstance(), "com.eg.android.AlipayGphone") && keys.contains(KEY_ALIPAY)) {
            displayList.add(SHARE_MEDIA.ALIPAY);
        }
        if (keys.contains(KEY_SINA_BLOG)) {
            displayList.add(SHARE_MEDIA.SINA);
        }
        if (AppUtils.isAppInstalled(MainApplication.getInstance(), "com.tencent.mobileqq") && keys.contains(KEY_TENCENT_BLOG)) {
            displayList.add(SHARE_MEDIA.TENCENT);
        }
        if (AppUtils.isAppInstalled(MainApplication.getInstance(), "com.tencent.mobileqq") && keys.contains(KEY_QQ)) {
            displayList.add(SHARE_MEDIA.QQ);
        }
        return displayList;
    }

    public void shareToPlatform(SHARE_MEDIA platform) {
        // Every share reports to shareListener, which ends the flow for this instance.
        ShareAction action = new ShareAction(activity);
        action.setPlatform(platform)
                .withTitle(title)
                .withText(content)
                .withMedia(shareImage)
                .setCallback(shareListener)
                .withTargetUrl(targetUrl);

        /*朋友圈以内容作标题; 腾讯微博文本后附链接*/
        if (SHARE_MEDIA.WEIXIN_CIRCLE == platform) {
            action.withTitle(content);
        } else if (SHARE_MEDIA.TENCENT == platform) {
            // The text becomes the content immediately followed by targetUrl, with no separator
            // between them.
            action.withText(content + targetUrl);
        }

        action.share();
    }


    /**
     * Created once per instance and shared by all the shares that instance runs.
     */
    public UMShareListener shareListener = new ShareResultListener(this);

    final void showShareCancelled() {
        Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
    }
}
