/*
 * Sends the app activation request and passes the reply to an ActivationResponseHandler, together
 * with whether the stored isActivated flag was already set, so the handler can decide what counts
 * as success.
 */
package com.drarinor.chinapost.biz.init;

import com.drarinor.chinapost.biz.net.netManager.AppNetManager;
import com.drarinor.chinapost.biz.pref.PreferenceKeys;

public class ActivationChecker {

    public void checkActivation(ActivationCallback callback) {
        // 检查应用是否第一次启动
        boolean alreadyActivated = (boolean) PreferenceKeys.getValue("isActivated", false);

        // alreadyActivated is false when the flag was never stored, and the handler treats that as
        // a first launch. The request is sent in both cases.
        AppNetManager netManager = new AppNetManager();
        netManager.activateApp(new ActivationResponseHandler(this, alreadyActivated, callback));
    }

    public interface ActivationCallback {
        void onActivationResult(boolean success);
    }
}
