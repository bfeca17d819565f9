/*
 * Click wrapper for LoadingDialog's positive button. It passes the click to the caller's listener
 * first and then dismisses the dialog.
 */
package com.talvalio.widget;

import android.view.View;

class PositiveButtonListener implements View.OnClickListener {
    final LoadingDialog builder;
    final View.OnClickListener listener;

    PositiveButtonListener(LoadingDialog builder, View.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    public void onClick(View v) {
        listener.onClick(v);
        builder.dialog.dismiss();
    }
}
