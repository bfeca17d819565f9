/*
 * Handles the confirm button of OrderSubmitTask's need-material dialog. It records an analytics
 * event and opens SupplementMaterialActivity with the task's activity, order id, required
 * materials and violations. It then dismisses the dialog.
 */
package com.talvalio.common.task;

import android.app.AlertDialog;

import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.ui.activity.SupplementMaterialActivity;

import java.util.List;

class SupplementClickListener implements AlertDialogHelper.DialogClickCallback {
    final OrderSubmitTask task;
    final List materials;

    SupplementClickListener(OrderSubmitTask task, List materials) {
        this.task = task;
        this.materials = materials;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        AnalyticsHelper.recordEventByResId(R.string.umeng_event_violation_list_alert_supplement_info);
        // task.activity was set in onResult before the dialog was shown.
        SupplementMaterialActivity.start(task.activity, task.orderId, materials, task.violations);
        AlertDialogHelper.dismissSafely(dialog);
    }
}
