package com.talvalio.tencent.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.drarinor.applib.global.NormalException;
import com.talvalio.common.task.ThirdPartyLoginTask;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.model.User;
import com.talvalio.tencent.contract.BindPhoneView;
import com.talvalio.tencent.model.QQOrWeUser;

/**
 * 第三方用户绑定手机号：发送验证码，用手机号和验证码建立账户
 */
public class BindPhonePresenter {
    private final BindPhoneView view;

    public BindPhonePresenter(BindPhoneView view) {
        this.view = view;
    }

    public void sendVerifyCode(final String phone, final String bindType) {
        view.showProgress("", "");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    UserNetManager.sendVerifyCode(null, phone, UserNetManager.VerifyCodeType.BIND_PHONE, bindType);
                    return null;
                } catch (NormalException e) {
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String error) {
                if (error == null) {
                    view.onVerifyCodeSent();
                } else {
                    view.onRequestFailed(error);
                }
            }
        }.execute();
    }

    public void bindPhone(QQOrWeUser user, String phone, String code) {
        new ThirdPartyLoginTask((Context) view, user, new ThirdPartyLoginTask.LoginCallback() {
            @Override
            public void onSuccess(User user, String msg) {
                view.onBindSuccess(user, msg);
            }

            @Override
            public void onError(String msg) {
                view.onRequestFailed(msg);
            }
        }).execute(phone, code);
    }
}
