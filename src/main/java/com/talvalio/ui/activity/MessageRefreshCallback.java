/*
 * Completes a pull-to-refresh: reaches the message activity through the refresh listener, stops
 * the refresh indicator, then shows the loaded messages with their flags.
 */
package com.talvalio.ui.activity;

import com.talvalio.common.task.LoadMessageTask;
import com.talvalio.model.entity.Message;

import java.util.List;

class MessageRefreshCallback implements LoadMessageTask.MessageListener {

    /**
     * Used to reach the activity that owns the refresh view.
     */
    final MessageRefreshListener refreshListener;

    MessageRefreshCallback(MessageRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void onMessagesLoaded(List<Message> messages, boolean hasData, boolean hasNoLogin) {
        refreshListener.activity.refreshView.onRefreshComplete();
        refreshListener.activity.showMessages(messages, hasData, hasNoLogin);
    }
}
