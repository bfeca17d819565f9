package com.talvalio.tencent.contract;

import com.talvalio.model.User;

/**
 * 第三方用户绑定手机号的界面
 */
public interface BindPhoneView {
    void showProgress(String title, String tip);

    void onRequestFailed(String error);

    void onVerifyCodeSent();

    void onBindSuccess(User user, String alertMessage);

    void showToast(String telephone);
}
