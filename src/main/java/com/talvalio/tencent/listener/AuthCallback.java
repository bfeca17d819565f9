package com.talvalio.tencent.listener;

import com.talvalio.model.User;
import com.talvalio.tencent.model.QQOrWeUser;

/**
 * 第三方（QQ、微信）授权登录的回调
 */
public interface AuthCallback {
    void onAuthStart(String type);

    void onAuthCancel(String type);

    void onAuthFail(String type);

    void onGetUserInfoStart();

    void onLoginSuccess(User user, String tag);

    void onNeedBindPhone(String type, QQOrWeUser qqOrWeUser);

    void onLoginError(String msg, String type);

    void onLoginStateChanged(Boolean isCarChanged);
}
