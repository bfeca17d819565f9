/*
 * Marks messages as read on the server, then updates MessageManager's local list for the business
 * type of the first message. On success, the matching local messages get read state "2" and
 * need-update false, the list is saved, and event 100008 is posted. On failure or exception, any
 * sent message missing from the local list is appended before saving. The optional ResultListener
 * receives the outcome on the main thread.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.http.network.MessageApi;
import com.talvalio.model.MyEvent;
import com.talvalio.model.entity.Message;
import com.talvalio.model.manager.MessageManager;

import java.util.ArrayList;
import java.util.List;

public class MarkMessagesReadTask extends AsyncTask<List<Message>, Void, Boolean> {
    private ResultListener listener;

    public MarkMessagesReadTask(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(List<Message>... messages) {
        return markRead(messages);
    }

    protected Boolean markRead(List<Message>... messages) {

        // Only the first argument is used, and it must be non-empty; the business type comes from
        // its first element, so messages of other types are still matched against this type's
        // list.
        List<Message> list = messages[0];
        String bizType = list.get(0).getMsgBizType();
        boolean rs = false;
        try {
            if ("1000".equals(MessageApi.markMessagesRead(list).getCode())) {
                List<Message> msgList = MessageManager.getBizTypeMessages(bizType);
                for (Message message : list) {
                    // Each sent message is compared by id with every local message, so every local
                    // entry sharing that id is updated.
                    for (int i = 0; i < msgList.size(); i++) {
                        Message bean = msgList.get(i);
                        if (message.getMsgId().equals(bean.getMsgId())) {
                            msgList.get(i).setMsgIsRead("2");
                            msgList.get(i).setMsgNeedUpdate(false);
                        }
                    }
                }

                //设置列表的需要更新的状态
                MessageManager.resetMessages(msgList);
                MyEvent event = new MyEvent();
                event.setTagStr("100008");
                EventBusUtils.postEvent(event, false);
                rs = true;
            } else {
                rs = false;
            }
        } catch (Exception e) {
            AppLogger.error(e.getMessage());
            rs = false;
        }

        // On failure, local messages stay as they are and only the absent ones are added; for
        // example, local ids {a,b} and sent ids {b,c} are saved as {a,b,c}.
        if (!rs) {
            List<Message> msgList = MessageManager.getBizTypeMessages(bizType);
            List<Message> reSetMsgList = new ArrayList<Message>();
            reSetMsgList.addAll(msgList);
            for (Message message : list) {
                boolean hasFlag = false;
                for (Message bean : msgList) {
                    if (bean.getMsgId().equals(message.getMsgId())) {
                        hasFlag = true;
                        break;
                    }
                }
                if (!hasFlag) {
                    reSetMsgList.add(message);
                }
            }

            //设置列表的需要更新的状态
            MessageManager.resetMessages(reSetMsgList);

        }

        return rs;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    protected void handleResult(Boolean result) {
        super.onPostExecute(result);
        // A null listener is allowed.
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public interface ResultListener {
        void onResult(boolean success);
    }
}
