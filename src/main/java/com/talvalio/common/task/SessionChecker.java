/*
 * Checks in the background whether the login token is still valid, and switches off the guest
 * environment when it is. The static isRunning flag, shared by all instances, is set before
 * execution and cleared when the result arrives. A valid session posts event 100009, and the
 * optional callback then receives the result.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;

import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.model.MyEvent;
import com.talvalio.model.manager.UserManager;

public class SessionChecker extends AsyncTask<Void, Void, Boolean> {
    /**
     * Stays true if the task is cancelled, because onPostExecute, and so handleResult, does not
     * run then.
     */
    public static boolean isRunning = false;

    private SessionCallback callback;

    public SessionChecker() {
    }

    public SessionChecker(SessionCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        isRunning = true;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return checkSession(params);
    }

    protected Boolean checkSession(Void... params) {
        boolean isSessionAlive = UserNetManager.checkToken();
        if (isSessionAlive) {
            // Runs on the background thread, before the result reaches the main thread.
            UserManager.switchToGuestEnvironment(false);
        }
        return isSessionAlive;
    }

    protected void handleResult(Boolean success) {
        super.onPostExecute(success);
        isRunning = false;
        if (success) {
            EventBusUtils.postEvent(new MyEvent("100009"), false);
        }
        if (callback != null) {
            callback.onResult(success);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        handleResult(success);
    }

    public interface SessionCallback {
        void onResult(boolean success);
    }
}
