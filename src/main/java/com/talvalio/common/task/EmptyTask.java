/*
 * A background task that does no work: runTask returns null and serves as the hook for subclasses.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;

public class EmptyTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
        return runTask(params);
    }

    protected Void runTask(Void... params) {
        return null;
    }
}
