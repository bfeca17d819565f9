/*
 * Fetches a list of app entries from the server, checks which of their package names are installed
 * on this device, and uploads the config ids of those that are. When at least one is installed and
 * the upload returns "1000", the current time is saved in SPManager under GET_APP_INFO_LAST_TIME.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;

import com.talvalio.MainApplication;
import com.talvalio.common.manager.SPManager;
import com.talvalio.http.network.AppListNetManager;
import com.talvalio.model.AppInfo;
import com.talvalio.model.BaseResponse;
import com.talvalio.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UploadInstalledAppsTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object... params) {
        List<AppInfo> mAppInfoList = AppListNetManager.parseAppInfoList(AppListNetManager.fetchAppList());
        List<String> installedApps = new ArrayList<>();
        String packageName;
        for (AppInfo info : mAppInfoList) {
            packageName = info.packageName;
            if (AppUtils.isAppInstalled(MainApplication.getInstance(), packageName)) {
                installedApps.add(info.configId);
            }
        }
        // With no matches nothing is uploaded or recorded. For example, three entries with none
        // installed leave the stored time unchanged.
        if (installedApps.size() > 0) {
            BaseResponse response = AppListNetManager.uploadInstalledApps(installedApps);
            if ("1000".equals(response.getCode())) {
                SPManager.putLong(SPManager.GET_APP_INFO_LAST_TIME, Calendar.getInstance().getTimeInMillis());
            }
        }
        return null;
    }
}
