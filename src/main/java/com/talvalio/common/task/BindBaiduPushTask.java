/*
 * Binds a push registration to the server in the background by passing params[0] and params[1] to
 * MessageApi.bindBaiduPush, where a response code of "1000" means success. On success the current
 * account id is saved in shared preferences. After execution the channel id taken from params[1]
 * is stored. Any exception is logged and reported as failure.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.MainApplication;
import com.talvalio.common.manager.SPManager;
import com.talvalio.http.network.MessageApi;
import com.talvalio.model.manager.UserManager;

public class BindBaiduPushTask extends AsyncTask<String, Object, Boolean> {
    public static final String TAG = "BindBaiDuPushIdTask";
    private String channelId = "";

    @Override
    protected Boolean doInBackground(String... params) {
        return bindPush(params);
    }

    protected Boolean bindPush(String... params) {
        boolean flag = false;
        try {
            // channelId is set before the call so handleResult can store it on the main thread;
            // fewer than two params throws inside the try and yields false.
            channelId = params[1];
            if ("1000".equals(MessageApi.bindBaiduPush(params[0], params[1]).getCode())) {
                SPManager.putString(MainApplication.getInstance(), "last_push_reg_id_async_account_id",
                        UserManager.getUser().getAccountId());
                flag = true;
            }
        } catch (Exception e) {
            AppLogger.logError(TAG, "An error occur when BindBaiDuUserIdTask", e);
        }

        return flag;
    }

    @Override
    protected void onPostExecute(Boolean flag) {
        handleResult(flag);
    }

    protected void handleResult(Boolean flag) {
        super.onPostExecute(flag);
        // Only a successful bind stores the channel id.
        if (flag) {
            SPManager.setBaiduChannelId(channelId);
        }
    }
}
