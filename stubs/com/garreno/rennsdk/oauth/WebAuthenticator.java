/*
 * Stand-in for the Renren SDK's web sign-in, a sign-in service that is not rebuilt here: it signs nobody in (no
 * Renren app to sign in through, no sign-in page opens, no result is its own).
 */
package com.garreno.rennsdk.oauth;

import android.content.Context;
import android.content.Intent;

public class WebAuthenticator {

    public void setContext(Context context) {
    }

    public boolean login(int requestCode, String appId, String scope, String secret, String tokenType) {
        return false;
    }

    public void authorize(int requestCode, String appId, String secret, String tokenType) {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
