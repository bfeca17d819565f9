/*
 * Reports a canceled login to the helper's listener on the main thread; it is posted only once
 * that listener was seen non-null.
 */
package com.garreno.rennsdk.oauth;

class LoginCancelRunnable
  implements Runnable
{
  final AccountLoginCallback callback;

  LoginCancelRunnable(AccountLoginCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    this.callback.helper.listener.onAuthCanceled();
  }
}
