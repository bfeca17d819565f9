package com.talvalio.tencent.presenter;

import android.os.AsyncTask;

import com.drarinor.applib.global.NormalException;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.tencent.view.SetPasswordView;

/**
 * 用验证码设置密码：发送验证码，提交新密码
 */
public class SetPasswordPresenter {
    private final SetPasswordView view;

    public SetPasswordPresenter(SetPasswordView view) {
        this.view = view;
    }

    public void requestVerifyCode(final String phone) {
        view.showProgress();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    UserNetManager.sendVerifyCode(null, phone, UserNetManager.VerifyCodeType.SETTING_PASSWORD, "");
                    return null;
                } catch (NormalException e) {
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String error) {
                if (error == null) {
                    view.onCodeSent();
                } else {
                    view.onCodeError(error);
                }
            }
        }.execute();
    }

    public void setPassword(final String phone, final String code, final String password, final String accountId) {
        view.showSubmitProgress();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    UserNetManager.setPasswordByVerifyCode(phone, code, password, accountId);
                    return null;
                } catch (NormalException e) {
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String error) {
                if (error == null) {
                    view.onPasswordSetSuccess("");
                } else {
                    view.onPasswordSetError(error);
                }
            }
        }.execute();
    }
}
