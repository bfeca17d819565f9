/*
 * Keeps app credentials and the login activity in a process-wide instance and starts logins
 * through a WebAuthenticator. A login first tries the authenticator's login; when that returns
 * false, it falls back to the authenticator's authorize with request code 1. onActivityResult
 * routes results by request code. ACTION_REQUEST_CODE belongs to an account chooser whose result
 * either reports a cancel or restarts login on the remembered activity. Every other code goes to
 * the authenticator. The activity stored by the latest login is the one a chooser result reuses.
 */
package com.garreno.rennsdk.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garreno.rennsdk.RennSession;

public class OAuthManager
{
  private static OAuthManager instance;
  private WebAuthenticator authenticator = new WebAuthenticator();
  public String appId;
  public String scope;
  public String secret;
  public String tokenType;
  private RennSession.AuthListener listener;
  private Activity activity;
  public static final int ACTION_REQUEST_CODE = 32766;
  public static final String ACTION_USE_SSO = "ACTION_CHOOSE_ACCOUNT_USE_SSO";
  public static final String ACTION_USE_ANOTHER = "ACTION_CHOOSE_ACCOUNT_USE_ANOTHER";
  public static final String EXTRA_ACCOUNT = "account";

  private OAuthManager(Context context)
  {
    this.authenticator.setContext(context);
  }

  /**
   * Lazily creates the single instance. Only the context from the first call reaches the
   * constructor; later calls ignore their argument, and login replaces the authenticator's
   * context.
   */
  public static OAuthManager getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new OAuthManager(context);
    }
    return instance;
  }

  public RennSession.AuthListener getListener() {
    return this.listener;
  }

  public void setListener(RennSession.AuthListener listener)
  {
    this.listener = listener;
  }

  public boolean onActivityResult(int requestCode, int resultCode, Intent data)
  {
    boolean handled = true;
    // 32766 is ACTION_REQUEST_CODE; the result is reported as handled for any result code.
    if (requestCode == 32766)
    {
      switch (resultCode)
      {
      // 0 is Activity.RESULT_CANCELED and -1 is RESULT_OK. Other result codes, and OK without data
      // or action, do nothing but still return true.
      case 0:
        if (this.listener != null)
        {
          this.listener.onAuthCanceled();
        }
        break;
      case -1:
        if (data != null)
        {
          String action = data.getAction();
          if (action != null)
          {
            // Choosing another account goes straight to authorize, skipping the authenticator's
            // login attempt.
            if (action.equals("ACTION_CHOOSE_ACCOUNT_USE_ANOTHER"))
            {
              loginWithAccount(this.activity, false);
            }
            else if (action.equals("ACTION_CHOOSE_ACCOUNT_USE_SSO"))
            {
              data.getStringExtra("account");
              loginWithAccount(this.activity, true);
            }
          }
        }
        break;
      }
    }
    else
    {
      // Any other request code is the authenticator's to judge, and its answer becomes this
      // method's result.
      handled = this.authenticator.onActivityResult(requestCode, resultCode, data);
    }
    return handled;
  }

  private void loginWithAccount(Activity activity, boolean useSso)
  {
    this.activity = activity;
    this.authenticator.setContext(activity);
    // A null or empty token type defaults to "bearer" before any request is made.
    if (TextUtils.isEmpty(this.tokenType))
      this.tokenType = "bearer";
    if (useSso)
    {
      if (!this.authenticator.login(1, this.appId, this.scope, this.secret, this.tokenType))
      {
        authorize(1, this.appId, this.secret, this.tokenType);
      }
    }
    else
    {
      authorize(1, this.appId, this.secret, this.tokenType);
    }
  }

  /**
   * Stores the activity so a later chooser result can restart login on it, then tries the
   * authenticator's login and falls back to authorize when it returns false.
   */
  public void login(Activity activity)
  {
    this.activity = activity;
    this.authenticator.setContext(activity);
    if (TextUtils.isEmpty(this.tokenType))
      this.tokenType = "bearer";
    if (!this.authenticator.login(1, this.appId, this.scope, this.secret, this.tokenType))
      authorize(1, this.appId, this.secret, this.tokenType);
  }

  public void authorize(int requestCode, String appId, String secret, String tokenType)
  {
    // The field is declared as WebAuthenticator, so the instanceof test passes for any non-null
    // value.
    if ((this.authenticator != null) && ((this.authenticator instanceof WebAuthenticator)))
      this.authenticator.authorize(requestCode, appId, secret, tokenType);
  }

}
