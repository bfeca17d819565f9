/*
 * Parses the settings reply into AppBaseConfig rows, replaces the stored set with them, and then
 * tells the caller whether the code was RSP_OK. Each entry's value, event and name are read as
 * safe strings. The upload-picture setting gets a built-in address when its value is empty.
 */
package com.drarinor.chinapost.biz.init;

import android.text.TextUtils;

import com.drarinor.applib.util.StringUtils;
import com.drarinor.chinapost.bean.AppBaseConfig;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.dao2.AppBaseConfigManager;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AppConfigResponseHandler extends EmptyCallback {
    final AppConfigLoader loader;
    final AppConfigLoader.ConfigCallback callback;

    AppConfigResponseHandler(AppConfigLoader loader, AppConfigLoader.ConfigCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onFailure(BaseResponse response) {
        super.onFailure(response);

        boolean success;
        switch (response.getCode()) {
            case RSP_OK:
                Map<String, Object> data = response.getData();
                // Expects an RSP_OK reply to carry a settings list. The loop reads each map's
                // three fields using the key names defined on AppConfigLoader.
                List<Map<String, Object>> settings = (List<Map<String, Object>>) data.get("settings");

                List<AppBaseConfig> CFGS = new ArrayList<>();
                String modelValue, umengEvent, modelName;
                AppBaseConfig CFG;
                for (Map<String, Object> setting : settings) {
                    modelValue = StringUtils.toSafeString(setting.get(AppConfigLoader.modelValueKey));
                    umengEvent = StringUtils.toSafeString(setting.get(AppConfigLoader.umengEventKey));
                    modelName = StringUtils.toSafeString(setting.get(AppConfigLoader.modelNameKey));

                    // Only the uploadPic setting falls back to the built-in address; other empty
                    // values are stored empty.
                    if (AppConfigLoader.uploadPicKey.equals(modelName) && TextUtils.isEmpty(modelValue)) {       // default处理
                        modelValue = "http://mobile.appserver.example:9092/appmsg/appUploadPicture";
                    }

                    CFG = new AppBaseConfig();
                    CFG.setModelName(modelName);
                    CFG.setModelValue(modelValue);
                    CFG.setUmengEvent(umengEvent);

                    CFGS.add(CFG);
                }

                // An empty list leaves the stored settings untouched instead of wiping them, and
                // the call still counts as success.
                if (CFGS.size() > 0) {
                    AppBaseConfigManager baseConfigManager = new AppBaseConfigManager();
                    baseConfigManager.replaceAll(CFGS, AppBaseConfig.class);
                }

                success = true;
                break;
            default:
                success = false;
                break;
        }

        // The callback is optional. It receives the raw response so that a failure handler can
        // show the server's message.
        if (callback != null) {
            callback.onConfigLoaded(success, response);
        }
    }
}
