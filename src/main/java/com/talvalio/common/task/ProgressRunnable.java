/*
 * Posted by OrderLoadTask to the UI thread; it shows a progress dialog and stores it in the task
 * unless a dialog is already showing.
 */
package com.talvalio.common.task;

import com.drarinor.applib.helper.ProgressDialogs;

class  ProgressRunnable implements Runnable {
    final OrderLoadTask task;
    ProgressRunnable(OrderLoadTask orderLoadTask){
        task = orderLoadTask;
    }

    @Override
    public void run() {
        if (task.progressDialog == null || !task.progressDialog.isShowing()) {
            task.progressDialog = ProgressDialogs.showProgressDialog(task.activity, "", "");
        }
    }
}
