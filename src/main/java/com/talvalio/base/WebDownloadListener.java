package com.talvalio.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.R;

/**
 * 网页中的下载交给浏览器
 */
class WebDownloadListener implements DownloadListener {

    final BaseWebViewFragment fragment;

    WebDownloadListener(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            fragment.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(R.string.can_not_find_browser);
        }
    }
}
