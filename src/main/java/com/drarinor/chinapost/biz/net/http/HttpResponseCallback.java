package com.drarinor.chinapost.biz.net.http;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.HttpRsp;
import com.drarinor.chinapost.biz.callback.ProgressCallback;

/**
 * HTTP请求结果回调，在主线程调用
 */
public class HttpResponseCallback implements ProgressCallback {

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onComplete(HttpRsp response) {
        AppLogger.debug(HttpClient.TAG, "response code:" + response.getCode());
    }
}
