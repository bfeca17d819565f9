/*
 * A background thread whose only work is to post the success notice onto the helper's main looper.
 */
package com.garreno.rennsdk.oauth;

import android.os.Handler;

class SuccessNotifyThread extends Thread
{
  final RenrenLoginHelper helper;

  SuccessNotifyThread(RenrenLoginHelper helper)
  {
    this.helper = helper;
  }

  @Override
  public void run()
  {
    new Handler(this.helper.context.getMainLooper()).post(new SuccessNotifyRunnable(this));
  }
}
