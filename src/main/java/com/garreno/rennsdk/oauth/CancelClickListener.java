/*
 * Handles the dialog's cancel button. It tells the dialog's listener, if any, that authorization
 * was canceled, then finishes the host when its context is an Activity.
 */
package com.garreno.rennsdk.oauth;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener
{
  final AuthDialog dialog;

  CancelClickListener(AuthDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    if (this.dialog.listener != null)
      this.dialog.listener.onAuthCanceled();
    if ((this.dialog.context instanceof Activity))
      ((Activity)this.dialog.context).finish();
  }
}
