/*
 * Stand-in for the Renren SDK's sign-in dialog (its cancel and text-message buttons are CancelClickListener and
 * SmsClickListener); the stand-in sign-in never opens it.
 */
package com.garreno.rennsdk.oauth;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.garreno.rennsdk.RennSession;

class AuthDialog extends Dialog {

    final Context context;
    RennSession.AuthListener listener;

    AuthDialog(Context context) {
        super(context);
        this.context = context;
    }

    static void log(String message) {
        Log.d("AuthDialog", message);
    }

    Resources getResources() {
        return context.getResources();
    }
}
