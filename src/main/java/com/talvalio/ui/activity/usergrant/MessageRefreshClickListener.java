/*
 * Retries loading message categories on MessageCenterActivity. A click hides the empty and list
 * views, shows the loading view, and starts a new LoadMessageTypeTask whose result goes to the
 * activity's loadListener.
 */
package com.talvalio.ui.activity.usergrant;

import android.view.View;

import com.talvalio.common.task.LoadMessageTypeTask;

class MessageRefreshClickListener implements View.OnClickListener {

    final MessageCenterActivity activity;

    MessageRefreshClickListener(MessageCenterActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.emptyView.setVisibility(View.GONE);
        activity.messageListView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        new LoadMessageTypeTask(activity.loadListener).execute();
    }
}
