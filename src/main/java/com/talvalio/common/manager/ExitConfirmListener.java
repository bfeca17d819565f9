package com.talvalio.common.manager;

import android.app.Activity;
import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;
import com.talvalio.MainApplication;

final class ExitConfirmListener implements AlertDialog2.OnButtonClickListener {
    final Activity activity;

    ExitConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick(View paramView) {
        MainApplication.onAppExit();
        activity.finish();
        AlertDialogHelper.clearTaskAndExit(activity);
    }

    @Override
    public void onNegativeClick(View paramView) {
    }
}
