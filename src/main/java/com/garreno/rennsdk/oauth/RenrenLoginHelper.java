/*
 * Starts a login through RenrenAccountManager and turns the token fields it yields into an
 * AccessToken that is saved in TokenStore and set on RennSession. Fields arrive either from the
 * manager's success callback (AccountLoginCallback) or as intent extras in an activity result.
 * Both paths end in saveToken, which then notifies the listener on the main thread through
 * SuccessNotifyThread. login records the request code that onActivityResult later matches.
 */
package com.garreno.rennsdk.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garreno.rennsdk.AccessToken;

public class RenrenLoginHelper
{
  /**
   * Package-private so the callback and notify classes can reach the main looper and the listener.
   */
  Context context;
  /**
   * May be null; the success and cancel paths check it before notifying.
   */
  com.garreno.rennsdk.RennSession.AuthListener listener;
  private int requestCode;
  private Object tag;
  private WebAuthenticator authenticator;
  public static final String KEY_API_KEY = "apikey";
  public static final String KEY_SCOPE = "scope";
  public static final String KEY_TOKEN_TYPE = "token_type";
  public static final String KEY_MAC_KEY = "mac_key";
  public static final String KEY_MAC_ALGORITHM = "mac_algorithm";
  public static final String KEY_SWITCH_USER = "switch_user";
  public static final String KEY_ACCESS_TOKEN = "access_token";
  public static final String KEY_EXPIRED_IN = "expired_in";

  public RenrenLoginHelper(Context context)
  {
    this.context = context;
  }

  public RenrenLoginHelper(Context context, WebAuthenticator authenticator)
  {
    this.context = context;
    this.authenticator = authenticator;
  }

  public void setRequestCode(int requestCode)
  {
    this.requestCode = requestCode;
  }

  public void setListener(com.garreno.rennsdk.RennSession.AuthListener listener)
  {
    this.listener = listener;
  }

  /**
   * Only a matching request code is handled. Cancel (0) notifies the listener and returns false.
   * OK (-1) with data saves the token from the extras and returns true. OK without data and every
   * other case return false.
   */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (requestCode == this.requestCode)
    {
      switch (resultCode)
      {
      case 0:
        if (this.listener != null)
        {
          this.listener.onAuthCanceled();
        }
        break;
      case -1:
        if (data == null)
          break;
        // A missing expired_in extra is read as 0.
        saveToken(data.getStringExtra("access_token"), data.getStringExtra("scope"), data.getLongExtra("expired_in", 0L), data.getStringExtra("token_type"), data.getStringExtra("mac_key"), data.getStringExtra("mac_algorithm"));

        return true;
      }
    }
    return false;
  }

  /**
   * Works only when context is an Activity. It returns true when the account manager reports that
   * its login started, otherwise false, so the caller can fall back to another path.
   */
  public boolean login(int requestCode, String appId, String scope, String secret, String tokenType)
  {
    this.requestCode = requestCode;
    if (this.context instanceof Activity)
    {
      String clientInfo = AppInfo2.getInstance(this.context).getClientInfo();
      RenrenAccountManager manager = new RenrenAccountManager((Activity)this.context, appId, secret, clientInfo, tokenType);
      boolean started = manager.login(new AccountLoginCallback(this, manager));
      if (started)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * tokenType must be non-null because equals is called on it. A type other than "mac" or "bearer"
   * keeps Bearer and leaves uid null.
   */
  void saveToken(String accessToken, String scope, long expiresIn, String tokenType, String macKey, String macAlgorithm)
  {
    String uid = null;
    AccessToken.Type type = AccessToken.Type.Bearer;
    // The user id is taken from the access token string.
    if (tokenType.equals("mac"))
    {
      type = AccessToken.Type.MAC;
      // For mac, the uid is the segment between the last two dots. For "a.b.123.sig" the first cut
      // gives "a.b.123" and the second "123". With no dot, lastIndexOf gives -1 and substring
      // throws.
      uid = accessToken.substring(0, accessToken.lastIndexOf("."));
      uid = uid.substring(uid.lastIndexOf(".") + 1);
    }
    else if (tokenType.equals("bearer"))
    {
      type = AccessToken.Type.Bearer;
      // For bearer, the uid is everything after the last hyphen, so "abc-def-456" gives "456".
      // With no hyphen, lastIndexOf is -1 and the whole token becomes the uid.
      uid = accessToken.substring(accessToken.lastIndexOf("-") + 1);
    }
    AccessToken token = new AccessToken();
    token.type = type;
    token.accessToken = accessToken;
    // The refresh token is always stored as an empty string.
    token.refreshToken = "";
    token.macKey = macKey;
    token.macAlgorithm = macAlgorithm;
    token.accessScope = scope;
    token.expiresIn = expiresIn;
    // requestTime is the wall-clock time of saving in milliseconds, stored next to expiresIn.
    token.requestTime = System.currentTimeMillis();
    TokenStore tokenStore = TokenStore.getInstance(this.context);
    // Each field is committed separately under an rr_renn_ key, and the session is updated only
    // after every write.
    tokenStore.putTokenType("rr_renn_tokenType", token.type);
    tokenStore.putString("rr_renn_accessToken", token.accessToken);
    tokenStore.putString("rr_renn_refreshToken", token.refreshToken);
    tokenStore.putString("rr_renn_macKey", token.macKey);
    tokenStore.putString("rr_renn_macAlgorithm", token.macAlgorithm);
    tokenStore.putString("rr_renn_accessScope", token.accessScope);
    tokenStore.putLong("rr_renn_expiresIn", Long.valueOf(token.expiresIn));
    tokenStore.putLong("rr_renn_requestTime", Long.valueOf(token.requestTime));
    tokenStore.putString("rr_renn_uid", uid);
    com.garreno.rennsdk.RennSession.getInstance(this.context).setAccessToken(token);
    com.garreno.rennsdk.RennSession.getInstance(this.context).setUid(uid);
    // The thread only posts to the main looper, so onAuthSucceeded runs on the UI thread.
    new SuccessNotifyThread(this).start();
  }

}
