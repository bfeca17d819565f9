/*
 * Runs from BaseActivity.showProgressDialog through its handler. If the shared dialog is already
 * showing, it only updates the title and message; otherwise it creates a new indeterminate dialog
 * on the activity and stores it in progressDialog. Nothing happens once pageActivity is finishing.
 */
package com.talvalio.base;

import android.app.ProgressDialog;

class ShowProgressRunnable implements Runnable {

            final BaseActivity activity;
            final String title;
            final String message;
            final boolean cancelable;

            ShowProgressRunnable(
                    BaseActivity activity, String title, String message, boolean cancelable){
                this.activity = activity;
                this.title = title;
                this.message = message;
                this.cancelable = cancelable;
            }

            @Override
            public void run() {
                // Needs pageActivity to have been set through setPageInfo beforehand.
                if (!activity.pageActivity.isFinishing()
                        && activity.progressDialog != null
                        && activity.progressDialog.isShowing()) {
                    activity.progressDialog.setTitle(title);
                    activity.progressDialog.setMessage(message);
                } else if (!activity.pageActivity.isFinishing()) {
                    // cancelable takes effect only here, so an updated dialog keeps the setting it
                    // was created with.
                    activity.progressDialog = ProgressDialog.show(activity, title, message, true, cancelable);
                }
            }

        }
