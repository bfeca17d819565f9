/*
 * Ends the message list's loading state: hides the loading view first, then passes the messages
 * with their data and login flags to showMessages to render the result.
 */
package com.talvalio.ui.activity;

import android.view.View;

import com.talvalio.common.task.LoadMessageTask;
import com.talvalio.model.entity.Message;

import java.util.List;

/**
 * 消息列表加载回调
 */
class MessageListCallback implements LoadMessageTask.MessageListener {

    final MessageActivity activity;

    MessageListCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessagesLoaded(List<Message> messages, boolean hasData, boolean hasNoLogin) {
        activity.loadingView.setVisibility(View.GONE);
        activity.showMessages(messages, hasData, hasNoLogin);
    }
}
