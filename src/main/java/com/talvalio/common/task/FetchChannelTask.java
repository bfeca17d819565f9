/*
 * Fetches the latest app version info in the background and, on the main thread, copies the update
 * fields into MainApplication's static fields when the server version is newer than the local
 * version passed as the first argument. An "invalid key" marker overrides those fields with a
 * fixed forced-update package. Event 100010 is posted after the fields are set, whenever a map
 * came back.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;

import com.talvalio.MainApplication;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.http.network.AppNetManager;
import com.talvalio.model.MyEvent;
import com.talvalio.util.AppUtils;

import java.util.Map;

public class FetchChannelTask extends AsyncTask<String, Map<String, String>, Map<String, String>> {
    private String localVersion;

    @Override
    protected Map<String, String> doInBackground(String... versions) {
        return fetchVersionInfo(versions);
    }

    protected Map<String, String> fetchVersionInfo(String... versions) {
        // Stored for the comparison made on the main thread; execute must receive at least one
        // version string.
        localVersion = versions[0];
        return AppNetManager.getAppNewVersionInfo();
    }

    @Override
    protected void onPostExecute(Map<String, String> map) {
        handleVersionInfo(map);
    }

    protected void handleVersionInfo(Map<String, String> map) {
        // A null map changes nothing and posts no event.
        if (map != null) {
            String fileVersion = map.get("fileVersion");
            // A missing fileVersion leaves the update fields as they were.
            if (fileVersion != null && AppUtils.isNewerVersion(fileVersion, localVersion)) {
                MainApplication.downloadUrl = map.get("downloadUrl");
                MainApplication.forceFlag = map.get("forceFlag");
                MainApplication.releaseNote = map.get("release");
                MainApplication.updateImage = map.get("updateImage");
            }
            String keyInvalid = map.get("invalid_key");
            // Checked after the version comparison, so it overrides any values set above.
            if ("invalid key".equals(keyInvalid)) {
                MainApplication.downloadUrl = "http://apk-bucket.example/apk/talvalio_force.apk";
                MainApplication.forceFlag = "1";
                MainApplication.releaseNote = "";
                MainApplication.updateImage = "";
            }
            EventBusUtils.postEvent(new MyEvent("100010"), false);
        }
    }
}
