/*
 * Stand-in for the Renren SDK's session: keeps the signed-in access token and user id; its listener hears how a
 * sign-in ended.
 */
package com.garreno.rennsdk;

import android.content.Context;

public class RennSession {

    public interface AuthListener {
        void onAuthSucceeded();

        void onAuthCanceled();
    }

    private static RennSession instance;
    private AccessToken accessToken;
    private String uid;

    public static synchronized RennSession getInstance(Context context) {
        if (instance == null) {
            instance = new RennSession();
        }
        return instance;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
