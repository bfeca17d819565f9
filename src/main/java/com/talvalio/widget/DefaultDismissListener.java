/*
 * Click handler that LoadingDialog attaches to its default confirm button when no button was set;
 * it only dismisses the dialog.
 */
package com.talvalio.widget;

import android.view.View;

/**
 * 监听匿名回调接口
 */
class DefaultDismissListener implements View.OnClickListener {
    final LoadingDialog builder;

    DefaultDismissListener(LoadingDialog builder) {
        this.builder = builder;
    }

    public void onClick(View v) {
        builder.dialog.dismiss();
    }
}
