/*
 * Passes a loaded message detail back to the detail page, storing the message on the activity
 * before handing it and the data and login flags to handleResult.
 */
package com.talvalio.ui.activity;

import com.talvalio.common.task.LoadMessageDetailTask;
import com.talvalio.model.entity.Message;

/**
* 消息详情加载回调
*/
class MessageDetailCallback implements LoadMessageDetailTask.MessageDetailListener {

   final MessageDetailPageActivity activity;

   MessageDetailCallback(MessageDetailPageActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onDetailLoaded(Message message, Boolean hasData, Boolean hasNoLogin) {
       activity.message = message;
       activity.handleResult(message, hasData, hasNoLogin);
   }
}
