/*
 * Activation callback used at startup. On failure it builds a non-cancelable alert saying that the
 * server connection failed and the app will exit, with its buttons wired to
 * ConnectionFailureDialogListener.
 */
package com.drarinor.chinapost.biz.init;

import android.content.Context;

import com.drarinor.applib.widget.AlertDialog2;

class ConnectionFailureCallback implements ActivationChecker.ActivationCallback {
    final StartupInitializer startup;
    final Context context;

    ConnectionFailureCallback(StartupInitializer startup, Context context) {
        this.startup = startup;
        this.context = context;
    }

    @Override
    public void onActivationResult(boolean success) {
        if (!success) {
            AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(context);
            AlertDialog2 dialog = builder.setMessage("与服务器连接失败，应用将退出，请检查网络连接并稍后再启动应用")
                    .setCancelText(null)
                    .setListener(new ConnectionFailureDialogListener(this))
                    .create();
            // These two settings block dismissal by the back key and by taps outside the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }
}
