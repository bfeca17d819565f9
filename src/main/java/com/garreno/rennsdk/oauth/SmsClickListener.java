/*
 * Opens the device's messaging app addressed to a fixed number when the dialog's SMS button is
 * clicked. If no activity handles SENDTO, it logs and shows a toast with the
 * renren_function_sms_not_support string.
 */
package com.garreno.rennsdk.oauth;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class SmsClickListener implements View.OnClickListener
{
  final AuthDialog dialog;

  SmsClickListener(AuthDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.SENDTO");
      intent.setData(Uri.parse("smsto:5550100"));
      this.dialog.getContext().startActivity(intent);
      return;
    }
    catch (ActivityNotFoundException e)
    {
      AuthDialog.log("Send Message Activity Not Found!");
      // The duration 0 is Toast.LENGTH_SHORT.
      Toast.makeText(this.dialog.getContext(), this.dialog.getResources().getString(ResourceHelper.getString(this.dialog.getContext(), "renren_function_sms_not_support")), 0).show();
    }
  }
}
