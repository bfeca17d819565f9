/*
 * Startup work run in the background: registers the device once, pulls push settings from the
 * server into shared preferences, then starts or stops push according to the stored status. The
 * static isRunning flag is true from class load and during a run, and is cleared in onPostExecute
 * via finishLoad.
 */
package com.talvalio.common.task;

import android.content.Context;
import android.os.AsyncTask;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.MainApplication;
import com.talvalio.common.manager.PushHelper;
import com.talvalio.common.manager.SPManager;
import com.talvalio.common.manager.TokenManager;
import com.talvalio.http.network.AppNetManager;
import com.talvalio.model.manager.UserManager;

import java.util.Map;

public class LoadBasicDataTask extends AsyncTask<Integer, Integer, String> {

    private static final String TAG = "LoadBsaicDataTask";
    /**
     * Starts true, so readers see a run in progress even before any task has executed.
     */
    public static boolean isRunning = true;

    @Override
    protected String doInBackground(final Integer... params) {
        String result = null;
        try {
            AppLogger.debug(TAG, "进入LoadBsaicDataTask.doInBackground");

            registerDevice(MainApplication.getInstance());
            loadPushSettings(MainApplication.getInstance());
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
            // Result stays null on success; an exception from registration also skips loading push
            // settings.
            result = e.getMessage();
        }

        // Runs even after a failure, using whatever push status was stored before.
        applyPushSettings(MainApplication.getInstance());
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        finishLoad(result);
    }

    @Override
    protected void onPreExecute() {
        isRunning = true;
        super.onPreExecute();
    }

    protected void finishLoad(String msg) {
        isRunning = false;
    }

    private void registerDevice(Context context) {
        // Activation is attempted only while no device state is stored, and the state is saved
        // only when activateDevice returns true, so a failed attempt is retried on the next run.
        if (!SPManager.isOpenUdidExist()) {
            TokenManager.init(context);
            String token = TokenManager.getToken();
            if (AppNetManager.activateDevice(token, UserManager.getUser().getDeviceId())) {
                SPManager.setOpenUdidState(true, token);
            }
        }
    }

    private void loadPushSettings(Context context) {
        Map<String, Boolean> tagsMap = AppNetManager.getPushConfig();
        // Unboxing a map value throws when its key is absent, which ends in the catch block of
        // doInBackground.
        SPManager.setPushStatus(tagsMap.get("push_status") ? SPManager.PushStatus.ON : SPManager.PushStatus.OFF);
        SPManager.putBoolean(context, "push_show_detail", tagsMap.get("push_show_detail"));
        SPManager.putBoolean(context, "push_voice", tagsMap.get("push_voice"));
        SPManager.putBoolean(context, "push_vibration", tagsMap.get("push_vibration"));
    }

    private void applyPushSettings(Context context) {
        if (SPManager.getPushStatus().equals(SPManager.PushStatus.ON)) {
            PushHelper.startPush();
        } else {
            PushHelper.stopPush();
        }
    }
}
