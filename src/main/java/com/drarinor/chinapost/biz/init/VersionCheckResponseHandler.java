/*
 * Turns the server's version reply into the shared StartupInitializer.appVersionInfo. On RSP_OK it
 * compares fileVersion with the running version and keeps the download link and force flag only
 * for a newer build. It then fills the remaining fields, posts event 10003 when an upgrade exists,
 * and hands the info to the optional callback. For any other code, that callback gets null along
 * with the response. An invalid_key value of "invalid key" replaces the link with a fixed address
 * and forces the update.
 */
package com.drarinor.chinapost.biz.init;

import android.text.TextUtils;

import com.drarinor.applib.event.MyEvent2;
import com.drarinor.applib.util.NumberUtil;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.VersionInfo;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;
import com.drarinor.chinapost.biz.util.ErrorCodes;

import java.util.Map;

class VersionCheckResponseHandler extends EmptyCallback {
    final StartupInitializer startup;
    final ObjectCallback resultCallback;
    final String currentVersion;

    VersionCheckResponseHandler(StartupInitializer startup, String currentVersion, ObjectCallback resultCallback) {
        this.startup = startup;
        this.currentVersion = currentVersion;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onFailure(BaseResponse response) {
        super.onFailure(response);

        switch (response.getCode()) {
            case RSP_OK:
                Map<String, Object> data = response.getData();

                // Until a newer version is confirmed, url and forceUpdate stay empty, and the
                // empty flag is parsed below with the default 0.
                boolean isNew = false;
                String version = (String) data.get("fileVersion");
                String url = "";
                String forceUpdate = "";
                // An empty or missing fileVersion skips the comparison and leaves isNew false.
                // Example: fileVersion "2.1" against running "2.0" sets isNew and reads
                // downloadUrl and forceFlag.
                if (!TextUtils.isEmpty(version)) {
                    if (startup.isNewerVersion(version, currentVersion)) {
                        isNew = true;
                        url = (String) data.get("downloadUrl");
                        forceUpdate = (String) data.get("forceFlag");
                    }
                }
                String errMsg = (String) data.get("invalid_key");
                // This check runs after the version comparison, so it overrides any link and force
                // flag read above, even when isNew is false.
                if ("invalid key".equals(errMsg)) {
                    url = "http://p.gdown.baidu.com/7ccf456399df85266c3cfc8c028689b26eec0949c5aee08cd1c2fbfff5315d873e4b9458a6b151a0ab32dd347aa593d60cdd0745a938b56a4e0c8c8693e4b52ae857d905ba8196c814ff46a35f532357acaf4941dce20164380e4865009db62ac81a03b5312779b03da8691b9aae7f9fc1250aa4f4faf971315063f1aa0b64f07a8dfbefb7ae85bf10aee7184c30693391d2fcd9548bc548bc9a1807e73ff5a393fc742de8a5159df23c2f7de5263ede4dec4a28bf742d480b25c430140f9d8348b36de1614e3819";
                    forceUpdate = "1";
                }
                // The instance is created here as well as in getAppVersionInfo, and whichever runs
                // first makes the instance the other then reuses.
                if (StartupInitializer.appVersionInfo == null) {
                    StartupInitializer.appVersionInfo = new VersionInfo();
                }
                // lastVersion is stored even when it is not newer, while upgradeable records the
                // result of the comparison.
                StartupInitializer.appVersionInfo.setLastVersion(version);
                StartupInitializer.appVersionInfo.setApkUrl(url);
                StartupInitializer.appVersionInfo.setForceFlag(NumberUtil.parseIntOrDefault(forceUpdate, 0));
                StartupInitializer.appVersionInfo.setReleaseNote((String) data.get("release"));
                StartupInitializer.appVersionInfo.setErrMsg(errMsg);
                StartupInitializer.appVersionInfo.setUpgradeable(isNew);

                // The event carries the shared instance, so listeners see the same object that the
                // callback receives.
                if (isNew) {
                    ErrorCodes.post(new MyEvent2("10003")
                            .setMsgObj(StartupInitializer.appVersionInfo), false);
                }
                if (resultCallback != null) {
                    resultCallback.onResult(StartupInitializer.appVersionInfo, response);
                }
                break;
            default:
                // On a non-OK code, appVersionInfo keeps the values from any earlier reply.
                if (resultCallback != null) {
                    resultCallback.onResult(null, response);
                }
                break;
        }
    }
}
