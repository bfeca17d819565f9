/*
 * Runs on the main thread and tells the helper's listener, if one is set, that authorization
 * succeeded.
 */
package com.garreno.rennsdk.oauth;

class SuccessNotifyRunnable
  implements Runnable
{
  final SuccessNotifyThread thread;

  SuccessNotifyRunnable(SuccessNotifyThread thread)
  {
    this.thread = thread;
  }

  @Override
  public void run()
  {
    if (this.thread.helper.listener != null)
    {
      this.thread.helper.listener.onAuthSucceeded();
    }
  }
}
