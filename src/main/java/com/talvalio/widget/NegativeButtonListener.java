/*
 * Click wrapper for LoadingDialog's negative button. It passes the click to the caller's listener
 * first and then dismisses the dialog.
 */
package com.talvalio.widget;

import android.view.View;

class NegativeButtonListener implements View.OnClickListener {
    final LoadingDialog builder;
    final View.OnClickListener listener;

    NegativeButtonListener(LoadingDialog builder, View.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    public void onClick(View v) {
        listener.onClick(v);
        builder.dialog.dismiss();
    }
}
