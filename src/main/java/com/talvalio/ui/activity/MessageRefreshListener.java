/*
 * Starts a reload when the message list is pulled to refresh, loading the activity's current page
 * and message type and routing the result to a new refresh callback.
 */
package com.talvalio.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talvalio.common.task.LoadMessageTask;

/**
 * 刷新监听器
 */
class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final MessageActivity activity;

    MessageRefreshListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        LoadMessageTask.MessageListener callback = new MessageRefreshCallback(this);

        new LoadMessageTask(callback, activity.messageType).execute(activity.page);
    }
}
