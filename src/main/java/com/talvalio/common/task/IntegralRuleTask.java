/*
 * Loads the points task rules on a background thread, stores them through IntegralManager on code
 * "1000", and gives the callback a list that is never null together with an optional message. Code
 * "4001" posts a login redirect to the activity. Other codes return the cached rules and an error
 * message. The static loading flag spans onPreExecute to deliverRules.
 */
package com.talvalio.common.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.http.network.PointsApi;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.IntegralRule;
import com.talvalio.model.manager.IntegralManager;

import java.util.ArrayList;
import java.util.List;

public class IntegralRuleTask extends AsyncTask<Void, Integer, List<IntegralRule>> {

    private IntegralRuleCallback callback;

    public static boolean loading = false;
    /**
     * Stays null after a "1000" or "4001" response and is set only in the failure branch.
     */
    private String message;

    Activity activity;

    public IntegralRuleTask(Activity activity, IntegralRuleCallback callback) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loading = true;
    }

    @Override
    protected List<IntegralRule> doInBackground(Void... voids) {
        return loadRules(voids);
    }

    protected List<IntegralRule> loadRules(Void... voids) {
        List<IntegralRule> result = null;
        BaseResponse baseResponse = PointsApi.getPointsTaskList();
        if ("1000".equals(baseResponse.getCode())) {
            result = PointsApi.parseIntegralRules(baseResponse);
            IntegralManager.resetRules(result);
        } else if ("4001".equals(baseResponse.getCode())) {
            // result is still null here, so the callback receives an empty list alongside the
            // redirect.
            activity.runOnUiThread(new LoginRedirectFromRules(this));
        } else {

            // An empty server message is replaced by the net_error string.
            if (TextUtils.isEmpty(baseResponse.getMsg())) {
                message = MainApplication.getResString(R.string.net_error);
            } else {
                message = baseResponse.getMsg();
            }
            result = IntegralManager.getRules();
        }

        // Both parsing and the cache may yield null, so the result becomes an empty list to honour
        // the callback's @NonNull contract.
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<IntegralRule> result) {
        deliverRules(result);
    }

    protected void deliverRules(List<IntegralRule> result) {
        super.onPostExecute(result);
        loading = false;
        if (callback != null) {
            callback.onResult(message, result);
        }
    }

    public interface IntegralRuleCallback {
        void onStart();

        void onResult(String message, @NonNull List<IntegralRule> result);
    }

}
