/*
 * Forwards the result of LoadMessageTypeTask to MessageCenterActivity: when message categories
 * finish loading, the list and the network-availability and logged-in-elsewhere flags are passed
 * unchanged to the activity's handleResult.
 */
package com.talvalio.ui.activity.usergrant;

import com.talvalio.common.task.LoadMessageTypeTask;
import com.talvalio.model.entity.MessageCategory;

import java.util.List;

class MessageCategoryCallbackListener implements LoadMessageTypeTask.MessageTypeListener {

    final MessageCenterActivity activity;

    MessageCategoryCallbackListener(MessageCenterActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onMessageTypesLoaded(List<MessageCategory> messageCategories, boolean isNetworkAvailable, boolean isLoginOnOtherDevice) {
        activity.handleResult(
                messageCategories, isNetworkAvailable, isLoginOnOtherDevice);
    }
}
