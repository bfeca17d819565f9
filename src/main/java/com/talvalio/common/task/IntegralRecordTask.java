/*
 * Loads one page of points history on a background thread and wraps it in an IntegralRecordHelper
 * for the callback held by AsyncCallbackTask. On code "1000" the parsed records go to
 * IntegralManager.resetRecords. On "4001" a login redirect is posted to the activity's UI thread.
 * Any other code falls back to the cached records and sets an error message. The static loading
 * flag is true from onPreExecute until finishLoad.
 */
package com.talvalio.common.task;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.AsyncCallbackTask;
import com.talvalio.http.network.PointsApi;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.IntegralRecordHelper;
import com.talvalio.model.entity.IntegralRecord;
import com.talvalio.model.manager.IntegralManager;

import java.util.List;

public class IntegralRecordTask extends AsyncCallbackTask<IntegralRecordHelper> {

    /**
     * Static, so one flag is shared by every instance and callers can check it before starting
     * another load.
     */
    public static boolean loading = false;

    private int pageIndex = 0;

    Activity activity;

    public IntegralRecordTask(Activity activity, int pageIndex, TaskCallback<IntegralRecordHelper> callback) {
        super(callback);
        this.pageIndex = pageIndex;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loading = true;
    }

    @Override
    protected IntegralRecordHelper doInBackground(Void... voids) {
        return loadRecords(voids);
    }

    protected IntegralRecordHelper loadRecords(Void... voids) {
        IntegralRecordHelper helper = null;
        BaseResponse baseResponse = PointsApi.getPointsHistoryList(pageIndex);
        // message and success are inherited fields; message takes the server text before the
        // branches run and may be replaced below.
        message = baseResponse.getMsg();
        if ("1000".equals(baseResponse.getCode())) {
            success = true;
            helper = PointsApi.parseIntegralRecords(baseResponse);
            if (helper.integralRecordList != null) {
                // The cache is only reset when parsing produced a non-null list.
                IntegralManager.resetRecords(helper.integralRecordList);
            }
        } else if ("4001".equals(baseResponse.getCode())) {
            // This branch sets no success value and leaves helper null, so an empty helper is
            // returned.
            activity.runOnUiThread(new LoginRedirectFromRecords(this));
        } else {
            success = false;
            // An empty server message is replaced by the system_busy string, so a failure always
            // has some text.
            if (TextUtils.isEmpty(message)) {
                message = MainApplication.getResString(R.string.system_busy);
            }
            List<IntegralRecord> list = IntegralManager.getRecords();
            helper = new IntegralRecordHelper();
            helper.integralRecordList = list;
        }
        // Makes sure the @NonNull onPostExecute never receives null, whichever branch ran.
        if(helper == null){
            helper = new IntegralRecordHelper();
        }
        return helper;
    }

    @Override
    protected void onPostExecute(@NonNull IntegralRecordHelper helper) {
        finishLoad(helper);
    }

    protected void finishLoad(@NonNull IntegralRecordHelper helper) {
        super.onPostExecute(helper);
        // loading is cleared only after the base class's onPostExecute has run.
        loading = false;
    }
}
