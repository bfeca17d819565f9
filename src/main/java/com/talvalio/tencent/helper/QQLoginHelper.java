package com.talvalio.tencent.helper;

import android.app.Activity;
import android.content.Intent;

import com.talvalio.common.task.LoginTask;
import com.talvalio.tencent.listener.AuthCallback;
import com.talvalio.tencent.model.QQOrWeUser;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ授权登录
 */
public class QQLoginHelper implements IUiListener {
    public static final String AUTH_TYPE = "qq";
    private final Tencent tencent;
    private final AuthCallback callback;

    public QQLoginHelper(Tencent tencent, AuthCallback callback) {
        this.tencent = tencent;
        this.callback = callback;
    }

    public void login(Activity activity) {
        callback.onAuthStart(AUTH_TYPE);
        tencent.login(activity, "all", this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void onComplete(Object response) {
        JSONObject json = (JSONObject) response;
        String openId = json.optString("openid");
        callback.onGetUserInfoStart();
        QQOrWeUser user = new QQOrWeUser(openId, AUTH_TYPE, "", "");
        new LoginTask(openId, AUTH_TYPE, new ThirdPartyLoginListener(callback, user))
                .execute(json.optString("access_token"), openId);
    }

    @Override
    public void onError(UiError error) {
        callback.onAuthFail(AUTH_TYPE);
    }

    @Override
    public void onCancel() {
        callback.onAuthCancel(AUTH_TYPE);
    }
}
