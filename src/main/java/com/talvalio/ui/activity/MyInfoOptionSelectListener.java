/*
 * Handles a pick in the sex-selection dialog by writing the text of the TextView given at
 * construction into sexText and closing the dialog it was given.
 */
package com.talvalio.ui.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

/**
 * 个人信息的性别选择
 */
class MyInfoOptionSelectListener implements View.OnClickListener {

    final MyInfoActivity activity;

    final TextView optionView;

    final AlertDialog dialog;

    MyInfoOptionSelectListener(MyInfoActivity activity, TextView optionView, AlertDialog dialog) {
        this.activity = activity;
        this.optionView = optionView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.sexText.setText(optionView.getText());
        dialog.dismiss();
    }
}
