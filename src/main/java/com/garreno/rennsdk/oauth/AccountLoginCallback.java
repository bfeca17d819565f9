/*
 * Bridges a RenrenAccountManager login to RenrenLoginHelper. On success it copies every token
 * field the manager holds into the helper's saveToken. On error it posts a cancel notice, but only
 * if the helper has a listener.
 */
package com.garreno.rennsdk.oauth;

import android.os.Handler;

class AccountLoginCallback
  implements RenrenAccountManager.LoginListener
{
  final RenrenLoginHelper helper;
  private final RenrenAccountManager manager;

  AccountLoginCallback(RenrenLoginHelper helper, RenrenAccountManager manager)
  {
    this.helper = helper;
    this.manager = manager;
  }

  @Override
  public void onSuccess(boolean success)
  {
    String accessToken = this.manager.getAccessToken();
    String scope = this.manager.getScope();
    long expiresIn = this.manager.getExpiresIn();
    String tokenType = this.manager.getTokenType();
    String macKey = this.manager.getMacKey();
    String macAlgorithm = this.manager.getMacAlgorithm();
    this.helper.saveToken(accessToken, scope, expiresIn, tokenType, macKey, macAlgorithm);
  }

  @Override
  public void onError(RenrenAccountManager.LoginError error)
  {
    if (this.helper.listener != null)
    {
      // The Handler on the context's main looper makes onAuthCanceled run on the UI thread,
      // whichever thread reported the error.
      new Handler(this.helper.context.getMainLooper()).post(new LoginCancelRunnable(this));
    }
  }
}
