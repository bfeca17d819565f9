/*
 * Keeps the stored ProtocolKey and its version current. At startup it compares the stored app
 * version name with the running one and resets to the default key after an upgrade. Otherwise it
 * asks the server for a new key once the saved one is at least seven days old. The reply handler
 * saves the new key, version and timestamp only when both key and version are non-empty.
 */
package com.drarinor.chinapost.biz.init;

import android.text.TextUtils;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.AppContext;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.ProtocolKey;
import com.drarinor.chinapost.biz.net.netManager.AppNetManager;
import com.drarinor.chinapost.biz.net.protocol.ProtocolConfig;
import com.drarinor.chinapost.biz.pref.PreferenceKeys;

import java.util.Calendar;
import java.util.Map;

public class DeviceInfoSyncer {
    public void syncDeviceInfo() {
        ProtocolKey protocolKey = ProtocolConfig.loadConfig();
        // After an upgrade, shouldSyncDeviceInfo has already saved the default key, so no request
        // is sent on that launch.
        if (!shouldSyncDeviceInfo(protocolKey)) {
            return;
        }
        DeviceInfoSyncResponseHandler deviceInfoSyncResponseHandler = new DeviceInfoSyncResponseHandler(this);
        AppNetManager appNetManager = new AppNetManager();
        appNetManager.fetchNewKeyVersion(protocolKey, deviceInfoSyncResponseHandler);
    }

    protected void handleDeviceInfoResponse(BaseResponse baseResponse) {
        switch (baseResponse.getCode()) {
            case RSP_OK:
                Map protocol = (Map) baseResponse.getData();
                ProtocolKey protocolKey = new ProtocolKey();
                // A null data map leaves the saved key unchanged. A missing name or version field
                // leaves that field empty, and the check below then skips the save.
                if (protocol != null) {
                    if (protocol.containsKey(AppNetManager.KEY_NAME)) {
                        protocolKey.setKey(protocol.get(AppNetManager.KEY_NAME).toString().trim());
                    }
                    if (protocol.containsKey(AppNetManager.KEY_VERSION_KEY)) {
                        protocolKey.setVersion(protocol.get(AppNetManager.KEY_VERSION_KEY).toString().trim());
                    }
                    // This timestamp restarts the seven-day wait that shouldSyncDeviceInfo checks.
                    protocolKey.setUpdateTime(Calendar.getInstance().getTimeInMillis());

                    if (!TextUtils.isEmpty(protocolKey.getKey()) && !TextUtils.isEmpty(protocolKey.getVersion())) {
                        ProtocolConfig.saveConfig(protocolKey);
                    }
                }
                break;
            // Only a timeout is shown to the user; other error codes are dropped without notice.
            case RSP_TIMEOUT:
                ToastUtils.showToast(baseResponse.getMsg());
                break;
        }
    }

    /**
     * Has side effects. On a version change it saves the default key stamped with the current time
     * and records the new version name. Example: stored "1.2" and running "1.3" reset the key and
     * return false. With matching versions and an updateTime eight days ago, it returns true.
     */
    private boolean shouldSyncDeviceInfo(ProtocolKey protocolKey) {
        long updateTime = protocolKey.getUpdateTime();
        long now = Calendar.getInstance().getTimeInMillis();

        String oldVersion = (String) PreferenceKeys.getValue(PreferenceKeys.VERSION, "");
        String currentVersion = AppInfoUtils.getVersionName(AppContext.getInstance());
        // The comparison ignores case, so "1.0A" and "1.0a" count as the same version. An empty
        // stored version always differs, which sends a fresh install down the reset path.
        if (!currentVersion.equalsIgnoreCase(oldVersion)) {
            // 新版本启动，使用默认密钥
            ProtocolKey defaultProtocolKey = ProtocolConfig.loadDefaultConfig();
            defaultProtocolKey.setUpdateTime(now);
            ProtocolConfig.saveConfig(defaultProtocolKey);
            PreferenceKeys.putValue(PreferenceKeys.VERSION, currentVersion);

            return false;
        } else {
            return now - updateTime >= DateUtil.daysToMillis(7);
        }
    }
}
