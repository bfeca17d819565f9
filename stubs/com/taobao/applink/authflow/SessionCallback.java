/*
 * Stand-in for Taobao AppLink's session listener: hands an authorisation's end to the session's result callback
 * and finishes the task.
 */
package com.taobao.applink.authflow;

import com.taobao.applink.auth.TBAppLinkAuthListener;
import com.taobao.applink.handler.callback.ResultCallback;

class SessionCallback implements TBAppLinkAuthListener {

    private final AppLinkTask task;
    private final ResultCallback resultCallback;

    SessionCallback(AppLinkTask task, ResultCallback resultCallback) {
        this.task = task;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onFailure(String message) {
        task.onFinish();
        resultCallback.onFailure(message);
    }
}
