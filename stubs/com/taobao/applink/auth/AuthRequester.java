/*
 * Stand-in for Taobao AppLink's authorisation request, a sign-in service that is not rebuilt here: there is no
 * Taobao app to authorise in, so every request answers failure.
 */
package com.taobao.applink.auth;

public class AuthRequester {

    private final TBAppLinkAuthListener listener;

    public AuthRequester(TBAppLinkAuthListener listener) {
        this.listener = listener;
    }

    public void request(String token) {
        listener.onFailure("Taobao authorisation is not available");
    }
}
