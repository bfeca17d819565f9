/*
 * Stand-in for Taobao AppLink's task base class: a task that is executed, bound to a session that reports its
 * result, and finished.
 */
package com.taobao.applink.authflow;

import android.content.Context;

import com.taobao.applink.handler.callback.ResultCallback;

public abstract class AppLinkTask {

    public ResultCallback resultCallback;

    public abstract void execute();

    public abstract void bindSession(Context context, ResultCallback resultCallback);

    public abstract void onFinish();
}
