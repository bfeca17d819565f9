/*
 * Handles the cancel button of the need-material dialog that OrderSubmitTask shows. It records an
 * analytics event and closes the dialog without opening any further screen.
 */
package com.talvalio.common.task;

import android.app.AlertDialog;

import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.AlertDialogHelper;

class CancelSupplementListener implements AlertDialogHelper.DialogClickCallback {
    final OrderSubmitTask task;

    CancelSupplementListener(OrderSubmitTask task) {
        this.task = task;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        AnalyticsHelper.recordEventByResId(R.string.umeng_event_violation_list_alert_cancel_supplement_info);
        AlertDialogHelper.dismissSafely(dialog);
    }
}
