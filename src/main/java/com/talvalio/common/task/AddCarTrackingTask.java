/*
 * Submits a non-empty input string as a points change in the background and shows the returned
 * description as a toast. doInBackground delegates to submitInput and onPostExecute delegates to
 * handleResult, so subclasses can override either step.
 */
package com.talvalio.common.task;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.base.AsyncCallbackTask;
import com.talvalio.http.network.PointsApi;

public class AddCarTrackingTask extends AsyncCallbackTask<String> {

    private String input = "";

    public AddCarTrackingTask(String input) {
        // No callback is given to the superclass; only the input string drives this task.
        super(null);
        this.input = input;
    }

    private AddCarTrackingTask(TaskCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String doInBackground(Void... params) {
        return submitInput(params);
    }

    protected String submitInput(Void... params) {

        String desc = "";
        // Null or empty input skips the network call and yields an empty description, so no toast
        // appears.
        if (!TextUtils.isEmpty(input)) {
            desc = PointsApi.parseDesc(PointsApi.changePoints(input));
        }
        return desc;
    }

    @Override
    protected void onPostExecute(@NonNull String desc) {
        handleResult(desc);
    }

    protected void handleResult(@NonNull String desc) {
        // The superclass post-execute runs before the toast.
        super.onPostExecute(desc);
        if (!TextUtils.isEmpty(desc)) {
            ToastUtils.showToast(desc);
        }
    }
}
