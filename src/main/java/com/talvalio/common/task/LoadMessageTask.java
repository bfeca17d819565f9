/*
 * Loads one page of messages of a given business type on a background thread, keeps the first ten
 * in MessageManager, and reports the outcome to an optional listener on the UI thread.
 * doInBackground calls MessageApi, classifies the response code, and hands the response to
 * parseMessages, which turns the messageList entries into Message objects. The parsed list and the
 * login flag are kept in fields so onPostExecute can pass them to notifyMessages once the
 * background work ends.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.http.network.MessageApi;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.Message;
import com.talvalio.model.manager.MessageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoadMessageTask extends AsyncTask<Object, Object, Boolean> {

    /**
     * Set only when the server answers with code 4001, so the listener can tell a login problem
     * from other failures.
     */
    private boolean hasNoLogin = false;

    public interface MessageListener {
        void onMessagesLoaded(List<Message> messages, boolean success, boolean hasNoLogin);
    }

    public static final String TAG = "LoadMessageTask";
    private MessageListener listener;
    /**
     * Full parsed list given to the listener; stays null if the request throws or the code is
     * 4001, since parsing is skipped in both cases.
     */
    List<Message> messages;
    String messageType = "";

    /**
     * A null listener is accepted; results are still computed and stored, but nobody is notified.
     */
    public LoadMessageTask(MessageListener listener, String msgType) {
        if (listener != null) {
            this.listener = listener;
        } else {
            this.listener = null;
        }
        messageType = msgType;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        boolean success = true;
        // The first parameter must be a boxed Integer page size; this cast sits outside the try,
        // so a missing or wrong-typed argument fails the task instead of returning false.
        int pageSize = (int) params[0];
        try {
            BaseResponse response = MessageApi.queryMsgListByBizType(pageSize, messageType);
            String code = response.getCode();
            if ("1000".equals(code)) {
                success = true;
            } else if ("4001".equals(code)) {
                hasNoLogin = true;
                success = false;
                return false;
            } else {
                success = false;
            }
            // Runs even when success is false; for codes other than 1000 parseMessages yields an
            // empty list.
            messages = parseMessages(response);
            if (success) {
                List<Message> messageList = new ArrayList<>();
                // Copies at most ten: with 25 parsed messages, indices 0 to 9 are saved and the
                // loop breaks at 10, while the listener still receives all 25.
                for (int i = 0; i < messages.size(); i++) {
                    Message message = messages.get(i);
                    if (i >= 10) {
                        break;
                    }
                    messageList.add(message);
                }
                // 只保存前十条消息
                MessageManager.resetMessages(messageList);
            }
        } catch (Exception ex) {
            AppLogger.logError(TAG, "An error occur when get Message from database", ex);
            success = false;
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean value) {
        // Runs on the UI thread after doInBackground, with its success result.
        notifyMessages(value);
        super.onPostExecute(value);
    }

    protected void notifyMessages(Boolean value) {
        if (listener != null) {
            listener.onMessagesLoaded(messages, value, hasNoLogin);
        }
    }

    private List<Message> parseMessages(BaseResponse response) {
        List<Message> messages = new ArrayList<>();
        if ("1000".equals(response.getCode())) {
            boolean flag = true;
            try {
                Map<String, Object> res = response.getData();
                if (res == null)
                    return messages;

                Object obj = res.get("messageList");
                if (obj == null) {
                    return messages;
                }
                // A messageList whose string form is empty leaves flag true, so an empty list is
                // returned.
                if (TextUtils.isEmpty(obj.toString())) {
                } else {
                    // Cleared before the loop; any exception while casting or reading entries sets
                    // it back, discarding partly built results.
                    flag = false;
                    // Unchecked cast: a value that is not a list of string maps throws
                    // ClassCastException, which is caught below.
                    for (Map<String, String> mp : (List<Map<String, String>>) obj) {
                        Message mes = new Message();
                        String bizTypeName = mp.get("bizTypeName");
                        String bizType = mp.get("bizType");
                        String msgId = mp.get("msgId");
                        String msgType = mp.get("msgType");
                        String msgObj = mp.get("msgObj");
                        String msgContent = mp.get("msgContent");
                        String msgTitle = mp.get("msgTitle");
                        String readed = mp.get("readed");
                        String level = mp.get("level");
                        String msgTime = mp.get("msgTime");
                        String useDetailLink = mp.get("useDetailLink");
                        String detailTip = mp.get("detailTip");
                        String detailLink = mp.get("detailLink");
                        mes.setMsgBizType(bizType);
                        mes.setMsgBizTypeName(bizTypeName);
                        mes.setMsgId(msgId);
                        mes.setMsgType(msgType);
                        mes.setMsgObj(msgObj);
                        mes.setMsgContent(msgContent);
                        mes.setMsgTime(msgTime);

                        mes.setMsgLevel(level);
                        mes.setMsgIsRead(readed);
                        mes.setMsgNeedUpdate(false);
                        mes.setMsgTitle(msgTitle);
                        mes.setMsgUseDetailLink(useDetailLink);
                        mes.setMsgDetailTip(detailTip);
                        mes.setMsgDetailLink(detailLink);
                        messages.add(mes);
                    }
                }
            } catch (Exception ex) {
                AppLogger.logThrowable("getMessage", ex);
                flag = true;
            }
            if (flag) {
                messages = new ArrayList<Message>();
            }
        }
        return messages;
    }
}
