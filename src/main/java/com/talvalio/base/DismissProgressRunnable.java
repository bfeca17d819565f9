/*
 * Runs from BaseActivity.dismissProgressDialog via its handler and does nothing once the activity
 * is finishing. Otherwise a showing dialog is dismissed and the field set to null, so the next
 * show builds a new dialog.
 */
package com.talvalio.base;

class DismissProgressRunnable implements Runnable{

            final BaseActivity activity;

            DismissProgressRunnable( BaseActivity activity){
                this.activity = activity;
            }

            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }

                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
            }
        }
