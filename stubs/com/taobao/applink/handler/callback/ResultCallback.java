/*
 * Stand-in for Taobao AppLink's result callback of a session.
 */
package com.taobao.applink.handler.callback;

public interface ResultCallback {

    void onFailure(String message);
}
