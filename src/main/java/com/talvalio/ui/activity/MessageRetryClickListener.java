/*
 * Retries a failed message load: shows the loading view, hides the empty view and the list, then
 * reloads the current page through the activity's shared load callback.
 */
package com.talvalio.ui.activity;

import android.view.View;

import com.talvalio.common.task.LoadMessageTask;

/**
 * 消息列表重试点击监听
 */
class MessageRetryClickListener implements View.OnClickListener {

    final MessageActivity activity;

    MessageRetryClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.emptyView.setVisibility(View.GONE);
        activity.refreshView.setVisibility(View.GONE);
        new LoadMessageTask(activity.loadCallback, activity.messageType).execute(activity.page);
    }
}
