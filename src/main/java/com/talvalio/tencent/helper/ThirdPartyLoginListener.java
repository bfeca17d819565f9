package com.talvalio.tencent.helper;

import com.talvalio.common.task.LoginTask;
import com.talvalio.model.User;
import com.talvalio.tencent.listener.AuthCallback;
import com.talvalio.tencent.model.QQOrWeUser;

/**
 * 授权后用第三方账号登录：已绑定则登录成功，未绑定则去绑定手机号
 */
class ThirdPartyLoginListener implements LoginTask.LoginListener {
    private final AuthCallback callback;
    private final QQOrWeUser user;

    ThirdPartyLoginListener(AuthCallback callback, QQOrWeUser user) {
        this.callback = callback;
        this.user = user;
    }

    @Override
    public void onLoginSuccess(User loginUser) {
        callback.onLoginSuccess(loginUser, user.authType);
    }

    @Override
    public void onLoginTip(String tip) {
        callback.onNeedBindPhone(user.authType, user);
    }

    @Override
    public void onLoginError(String msg) {
        callback.onLoginError(msg, user.authType);
    }
}
