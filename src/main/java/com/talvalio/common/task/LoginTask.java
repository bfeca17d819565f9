/*
 * Performs a third-party login in the background and routes the server's status string to one of
 * three listener callbacks on the UI thread. Status "1" loads the stored user, and "0" with login
 * type "weiXin" also fetches the WeChat user profile into the tip text. A thrown NormalException
 * is reported as an error message.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.drarinor.applib.global.NormalException;
import com.talvalio.http.HttpClientManager;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.model.User;
import com.talvalio.model.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

public class LoginTask extends AsyncTask<String, String, String> {
    String account;
    String loginType;
    String errorMessage = "";
    User user;
    LoginListener listener;
    /**
     * Default tip handed to onLoginTip when status "0" comes back for a login type other than
     * WeChat.
     */
    private String wxTip = "只针对微信有效";

    public interface LoginListener {
        void onLoginSuccess(User user);

        void onLoginTip(String tip);

        void onLoginError(String msg);
    }

    public LoginTask(String account, String loginType, LoginListener ll) {
        this.account = account;
        this.loginType = loginType;
        this.listener = ll;
    }

    @Override
    protected String doInBackground(String... params) {
        String callBack = "";
        try {
            callBack = UserNetManager.loginByThirdParty(account, loginType);
            if (callBack.equals("1")) {
                user = UserManager.getUser();
            } else if (callBack.equals("0")) {
                if (loginType.equals("weiXin")) {
                    // params must hold the access token first and the openid second.
                    wxTip = requestWeixinUserInfo(params[0], params[1]);
                }
            }
        } catch (NormalException ne) {
            errorMessage = ne.getMessage();
        }
        // After a NormalException this is still the empty string, which onPostExecute uses to
        // detect the error case.
        return callBack;
    }

    @Override
    protected void onPostExecute(String result) {

        // An empty result with an error message goes to onLoginError; an empty message, or any
        // status other than "1", "0" or "-1", triggers no callback.
        if (TextUtils.isEmpty(result) && !TextUtils.isEmpty(errorMessage)) {
            listener.onLoginError(errorMessage);
        } else {
            super.onPostExecute(result);
            switch (result) {
                case "1":
                    listener.onLoginSuccess(user);
                    break;
                case "0":
                    listener.onLoginTip(wxTip);
                    break;
                case "-1":
                    listener.onLoginError("数据异常");
                    break;
            }
        }
    }

    /**
     * 请求微信用户信息
     *
     * @param token
     * @param openId
     */
    public String requestWeixinUserInfo(String token, String openId) {
        // The token and openid are sent as the access_token and openid parameters to the WeChat
        // user-info endpoint through getWithParams.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", token);
        params.put("openid", openId);
        return new HttpClientManager().getWithParams("https://api.weixin.qq.com/sns/userinfo", params);
    }
}
