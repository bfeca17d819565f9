package com.talvalio.common.task;

import android.content.Context;
import android.os.AsyncTask;

import com.drarinor.applib.global.NormalException;
import com.talvalio.http.network.UserNetManager;

/**
 * 启动时自动登录：校验令牌并刷新用户资料
 */
public class UserCheckTask extends AsyncTask<Void, Void, Boolean> {
    private ResultListener listener;
    private String errMsg = "";

    public interface ResultListener {
        void onResult(boolean allFinished, String errMsg);
    }

    public UserCheckTask(Context context) {
    }

    public UserCheckTask setListener(ResultListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            return UserNetManager.autoLogin();
        } catch (NormalException e) {
            errMsg = e.getMessage();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean allFinished) {
        if (listener != null) {
            listener.onResult(allFinished, errMsg);
        }
    }
}
