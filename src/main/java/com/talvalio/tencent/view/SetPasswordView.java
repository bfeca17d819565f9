package com.talvalio.tencent.view;

/**
 * 用验证码设置密码的界面
 */
public interface SetPasswordView {
    void showProgress();

    void onCodeSent();

    void onCodeError(String msg);

    void showSubmitProgress();

    void onPasswordSetSuccess(String msg);

    void onPasswordSetError(String msg);
}
