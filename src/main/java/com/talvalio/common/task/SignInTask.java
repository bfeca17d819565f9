/*
 * Requests sign-in information from the points service on a background thread, then parses the
 * response on the main thread and hands the result to the listener. With a null listener the
 * request is still made, but the response is dropped. doInBackground and onPostExecute delegate to
 * the protected request and handling methods.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.talvalio.http.network.PointsApi;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.SignInInfo;

public class SignInTask extends AsyncTask<Void, Void, BaseResponse> {

    private SignInListener callback;

    public interface SignInListener {
        void onSignIn(@NonNull SignInInfo signInInfo);
    }

    public SignInTask(SignInListener callback) {
        this.callback = callback;
    }

    @Override
    protected BaseResponse doInBackground(Void... params) {
        return requestSignIn(params);
    }

    protected BaseResponse requestSignIn(Void... params) {
        return PointsApi.getSignupMsg();
    }

    @Override
    protected void onPostExecute(BaseResponse result) {
        handleSignInResponse(result);
    }

    protected void handleSignInResponse(BaseResponse response) {
        super.onPostExecute(response);
        if (callback != null) {
            SignInInfo signInInfo = PointsApi.parseSignInInfo(response);
            callback.onSignIn(signInInfo);
        }
    }

}
