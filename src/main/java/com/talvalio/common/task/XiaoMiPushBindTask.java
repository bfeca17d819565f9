/*
 * Binds a push registration id, passed as the first argument, to this device's id on the server.
 * If the server answers code 1000, the device id is set as the MiPushClient alias, and the reg id
 * and current account id are saved in shared preferences. Exceptions are logged and reported as
 * false. The result goes no further than the superclass.
 */
package com.talvalio.common.task;

import android.content.Context;
import android.os.AsyncTask;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.MainApplication;
import com.talvalio.common.manager.SPManager;
import com.talvalio.http.network.MessageApi;
import com.talvalio.model.manager.UserManager;
import com.drarinor.applib.util.DeviceUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

public class XiaoMiPushBindTask extends AsyncTask<String, Object, Boolean> {
    private static final String TAG = "XiaoMiPushIdTask";
    private final Context context;

    public static final String PLATFORM = "Android";

    public XiaoMiPushBindTask(final Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return bindPushId(params);
    }

    protected Boolean bindPushId(String... params) {
        boolean flag = false;
        try {
            String uniqueDeviceId = DeviceUtils.getDeviceId();
            String regId = params[0];
            // The alias and preferences are written only after the server accepts the binding.
            if ("1000".equals(MessageApi.bindXiaoMiPush(regId, uniqueDeviceId).getCode())) {
                MiPushClient.setAlias(context, uniqueDeviceId, PLATFORM);
                SPManager.putString(context, "MiPuShRegId", regId);
                // BindBaiduPushTask writes the same preference key, so it records the account for
                // whichever binding succeeded last.
                SPManager.putString(context, "last_push_reg_id_async_account_id",
                        UserManager.getUser().getAccountId());
                flag = true;
            }
        } catch (Exception e) {
            AppLogger.logError(TAG, "An error occur when XiaoMiPushIdTask", e);
        }

        return flag;
    }

    @Override
    protected void onPostExecute(Boolean flag) {
        handleResult(flag);
    }

    protected void handleResult(Boolean flag) {
        super.onPostExecute(flag);
    }
}
