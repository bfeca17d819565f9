/*
 * Stand-in for the Renren SDK's sign-in through the accounts of the Renren app, a sign-in service that is not
 * rebuilt here: there is no Renren app, so no sign-in starts and it holds no token.
 */
package com.garreno.rennsdk.oauth;

import android.app.Activity;

class RenrenAccountManager {

    interface LoginListener {
        void onSuccess(boolean success);

        void onError(LoginError error);
    }

    static class LoginError {
    }

    RenrenAccountManager(Activity activity, String appId, String secret, String clientInfo, String tokenType) {
    }

    boolean login(LoginListener listener) {
        return false;
    }

    String getAccessToken() {
        return null;
    }

    String getScope() {
        return null;
    }

    long getExpiresIn() {
        return 0L;
    }

    String getTokenType() {
        return null;
    }

    String getMacKey() {
        return null;
    }

    String getMacAlgorithm() {
        return null;
    }
}
