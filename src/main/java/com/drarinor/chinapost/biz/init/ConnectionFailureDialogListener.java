/*
 * Button listener for the connection-failure alert. Confirming exits the whole app, while cancel
 * does nothing, so confirming is the only action with an effect.
 */
package com.drarinor.chinapost.biz.init;

import android.view.View;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.widget.AlertDialog2;

class ConnectionFailureDialogListener implements AlertDialog2.OnDialogButtonListener {
    final ConnectionFailureCallback owner;

    ConnectionFailureDialogListener(ConnectionFailureCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(View v) {
        AppInfoUtils.exitApp();
    }

    @Override
    public void onCancel(View v) {

    }
}
