/*
 * Runs work in the background and reports to an optional callback, calling onStart before the work
 * begins and onFinish with the success flag, message and result once it ends, both on the UI
 * thread as AsyncTask delivers them.
 */
package com.talvalio.base;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

public abstract class AsyncCallbackTask<T> extends AsyncTask<Void, Void, T> {

    /**
     * Subclasses set success and message during the work; if they are left unset, onFinish reports
     * false with an empty message.
     */
    protected boolean success = false;
    protected String message = "";
    protected TaskCallback<T> callback;

    public AsyncCallbackTask(TaskCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected void onPostExecute(@NonNull T result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onFinish(success, message, result);
        }
    }

    public interface TaskCallback<T> {
        void onStart();
        void onFinish(boolean success, String message, @NonNull T result);
    }

}
