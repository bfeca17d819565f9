/*
 * Runs a one-off check on a background AsyncTask. startInstallCheck executes InstallCheckTask,
 * which reads a stored flag through SPManager. When that flag is false and the device reports
 * 32-bit ARM, the task sets the flag, calls AppUninstallUtil.reportAppUninstall and clears the
 * flag again. onPostExecute does nothing, so callers get no result back.
 */
package com.talvalio.util;

import android.os.AsyncTask;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.MainApplication;
import com.talvalio.common.manager.SPManager;

public class InstallChecker {

    public static final String TAG = "JniUtils";

    public void startInstallCheck() {
        // Each call creates and runs a new task, since an AsyncTask instance can be executed only
        // once.
        new InstallCheckTask().execute();
    }

    public class InstallCheckTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            boolean isInstall = SPManager.isAppUninstalled();
            AppLogger.error(TAG, "isInstall=" + isInstall);

            if(!isInstall) {
                String bitType = PhoneType.getBitType(MainApplication.getInstance());
                PhoneType.CPUType armType = PhoneType.getCpuType();
                AppLogger.error(TAG, "bitType=" + bitType
                        + "   armType="+armType);
                AppLogger.error(TAG, "installPath=" + MainApplication.getInstance().getFilesDir().getAbsolutePath());

                // only on 32-bit ARM devices
                if(!"32".equals(bitType) || PhoneType.CPUType.arm != armType) {
                    return null;
                }
                // The flag reads true only while reportAppUninstall runs; if that call throws, the
                // flag stays true and later checks skip the report.
                SPManager.setAppUninstalled(true);
                new AppUninstallUtil().reportAppUninstall();
                SPManager.setAppUninstalled(false);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

}
