/*
 * Asks the message detail page to fetch its message from the server again whenever the retry view
 * is clicked.
 */
package com.talvalio.ui.activity;

import android.view.View;

/**
 * 消息重试监听器
 */
class MessageDetailRetryClickListener implements View.OnClickListener {

    final MessageDetailPageActivity activity;

    MessageDetailRetryClickListener(MessageDetailPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMessageFromServer();
    }
}
