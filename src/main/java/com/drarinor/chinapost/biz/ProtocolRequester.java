/*
 * Implements ResultCallback by asking a new AppNetManager for the start image each time onResult
 * runs, passing the given progress callback through unchanged.
 */
package com.drarinor.chinapost.biz;

import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;
import com.drarinor.chinapost.biz.callback.ResultCallback;
import com.drarinor.chinapost.biz.net.netManager.AppNetManager;

/**
 * (应用协议及其依存数据请求者的实现类)
 *
 */
public class ProtocolRequester implements ResultCallback {
    private static String TAG = ProtocolRequester.class.getSimpleName();

    @Override
    public void onResult(ProgressResponseCallback callback) {
        AppNetManager netManager = new AppNetManager();
        netManager.getStartImage(callback);
    }


}
