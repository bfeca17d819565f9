/*
 * Handles the activation reply. On RSP_OK it records the device as activated, stores whether the
 * server reports a new device, and reports success. For any other code it reports failure only
 * when this is the first launch.
 */
package com.drarinor.chinapost.biz.init;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;
import com.drarinor.chinapost.biz.pref.PreferenceKeys;

import java.util.Map;

class ActivationResponseHandler extends EmptyCallback {
    final ActivationChecker activationChecker;
    final boolean wasActivated;
    final ActivationChecker.ActivationCallback callback;

    ActivationResponseHandler(ActivationChecker activationChecker, boolean wasActivated, ActivationChecker.ActivationCallback callback) {
        this.activationChecker = activationChecker;
        this.wasActivated = wasActivated;
        this.callback = callback;
    }

    @Override
    public void onFailure(BaseResponse response) {
        super.onFailure(response);

        // The reply arrives through onFailure whatever its outcome, so the response code alone
        // decides the branch. Example: a non-OK code with wasActivated true still yields
        // onActivationResult(true), so only a device that has never been activated is blocked.
        switch (response.getCode()) {
            case RSP_OK:
                if (!wasActivated) {
                    PreferenceKeys.putValue("isActivated", true);
                }
                // 是否新设备
                Map<String, Object> data = response.getData();
                // Only the exact string "1" counts as a new device. A missing key or any other
                // value stores false.
                PreferenceKeys.putValue("isNewDevice", "1".equals(data.get("isNewDevice")));
                callback.onActivationResult(true);
                break;
            default:
                if (!wasActivated) {
                    // 首次启动，激活失败
                    if (callback != null) {
                        callback.onActivationResult(false);
                    }
                } else {
                    // 非首次启动
                    callback.onActivationResult(true);
                }
                break;
        }
    }
}
