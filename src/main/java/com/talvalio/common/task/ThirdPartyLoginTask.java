/*
 * Creates an account from a third-party user in the background, showing a progress dialog that is
 * dismissed on completion or cancellation. createAccount passes the user and two string arguments
 * to UserNetManager and returns a NormalException as the result instead of throwing it.
 * onPostExecute then sorts the result: a String counts as success and goes to LoginCallback with
 * the stored user, a NormalException passes its message to onError, and anything else sends a
 * fixed error text.
 */
package com.talvalio.common.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.drarinor.applib.helper.ProgressDialogs;
import com.drarinor.applib.global.NormalException;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.model.User;
import com.talvalio.model.manager.UserManager;
import com.talvalio.tencent.model.QQOrWeUser;

/**
 * 第三方使用自定义账户方式登录
 */

public class ThirdPartyLoginTask extends AsyncTask<String, String, Object> {

    private ProgressDialog progressDialog;
    private final Context context;
    QQOrWeUser thirdPartyUser;
    User user;
    LoginCallback listener;

    public ThirdPartyLoginTask(Context ctx, QQOrWeUser user, LoginCallback listener) {
        this.context = ctx;
        this.thirdPartyUser = user;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = ProgressDialogs.showProgressDialog(context, false);
    }


    @Override
    protected Object doInBackground(String... strings) {
        return createAccount(strings);
    }

    protected Object createAccount(String... strings) {
        Object object = null;
        try {
            // Needs two string arguments; the current user is read only when the result equals
            // "1".
            object = UserNetManager.createAccountByThirdParty(thirdPartyUser, strings[0], strings[1]);
            if (object.equals("1")) {
                user = UserManager.getUser();
            }
        } catch (NormalException e) {
            object = e;
        }

        return object;
    }

    @Override
    protected void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Null and non-String results both report the same fixed error text.
        if (obj == null) {
            listener.onError("数据异常");
        } else if (obj instanceof String) {
            // The String result is passed as the url argument; user is null unless the result was
            // "1".
            listener.onSuccess(user, (String) obj);
        } else if (obj instanceof NormalException) {
            listener.onError(((NormalException) obj).getMessage());
        } else {
            listener.onError("数据异常");
        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public interface LoginCallback {
        void onSuccess(User user, String url);
        void onError(String msg);
    }
}
