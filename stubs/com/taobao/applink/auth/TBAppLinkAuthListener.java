/*
 * Stand-in for Taobao AppLink's authorisation listener: told that an authorisation did not take place.
 */
package com.taobao.applink.auth;

public interface TBAppLinkAuthListener {

    void onFailure(String message);
}
