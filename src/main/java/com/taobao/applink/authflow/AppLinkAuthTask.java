/*
 * An auth task that, on execute, has an AuthRequester built on the current listener request with
 * the stored token; without a listener it does nothing. bindSession swaps the listener for a
 * SessionCallback built from this task and the given result callback, and stores that callback in
 * the inherited field. It ignores a null context or callback.
 */
package com.taobao.applink.authflow;

import android.content.Context;

import com.taobao.applink.auth.AuthRequester;
import com.taobao.applink.auth.TBAppLinkAuthListener;
import com.taobao.applink.handler.callback.ResultCallback;

public final class AppLinkAuthTask extends AppLinkTask
{
  public TBAppLinkAuthListener listener;
  public String token;

  public AppLinkAuthTask(TBAppLinkAuthListener listener, String token)
  {
    this.listener = listener;
    this.token = token;
  }

  @Override
  public final void execute()
  {
    if (this.listener != null)
      new AuthRequester(this.listener).request(this.token);
  }

  @Override
  public final void bindSession(Context context, ResultCallback resultCallback)
  {
    if ((context != null) && (resultCallback != null))
    {
      SessionCallback sessionCallback = new SessionCallback(this, resultCallback);
      this.resultCallback = resultCallback;
      this.listener = sessionCallback;
    }
  }

  @Override
  public final void onFinish()
  {
  }
}
