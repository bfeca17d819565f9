/*
 * Loads the message category list in the background and stores unread counters in shared
 * preferences and the categories in MessageManager. It then posts an event tagged "100008" and
 * passes the categories with the result and a login flag to a listener. doInBackground fills the
 * hasSuccess, hasNoLogin and messageCategories fields that notifyListener reads on the UI thread,
 * and parseMessageTypes maps the response data onto MessageCategory objects.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.common.manager.SPManager;
import com.talvalio.http.network.MessageApi;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.MyEvent;
import com.talvalio.model.entity.MessageCategory;
import com.talvalio.model.manager.MessageManager;
import com.talvalio.util.ViolationUtils.CastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoadMessageTypeTask extends AsyncTask<Void, Object, Boolean> {

    public interface MessageTypeListener {
        void onMessageTypesLoaded(List<MessageCategory> messages, boolean success, boolean hasNoLogin);
    }

    private static final String TAG = "LoadMessageTypeTask";
    private MessageTypeListener listener;
    /**
     * Keeps its default false for codes other than "1000" and "4001", since neither branch sets it
     * then.
     */
    private boolean hasSuccess;
    private boolean hasNoLogin;
    private List<MessageCategory> messageCategories;

    public LoadMessageTypeTask(MessageTypeListener listener) {
        if (listener != null) {
            this.listener = listener;
        } else {
            this.listener = null;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        try {
            BaseResponse response = MessageApi.queryBizTypeList();
            String code = response.getCode();
            if ("1000".equals(code)) {
                hasSuccess = true;
            } else if ("4001".equals(code)) {
                // This path returns before parsing and before the event, so the listener receives
                // null categories.
                hasNoLogin = true;
                hasSuccess = false;
                return false;
            }
            // Parsing runs for every code except "4001", but only a "1000" response yields entries
            // and replaces the stored categories.
            messageCategories = parseMessageTypes(response);
            if (hasSuccess)
                MessageManager.resetMessageCategory(messageCategories);
            // The event is posted for any code except "4001", as long as nothing threw earlier.
            MyEvent myEvent = new MyEvent();
            myEvent.setTagStr("100008");
            EventBusUtils.postEvent(myEvent, false);
        } catch (Exception ex) {
            AppLogger.logError(TAG, "An error occur when get Message from database", ex);
            hasSuccess = false;
        }
        return hasSuccess;
    }

    private List<MessageCategory> parseMessageTypes(BaseResponse response) {
        List<MessageCategory> messageList = new ArrayList<>();
        if ("1000".equals(response.getCode())) {
            boolean flag = true;
            try {
                Map<String, Object> res = response.getData();
                if (res == null)
                    return messageList;
                // Unread counters are stored only when an "unreadNumbers" value is present; key
                // "1" feeds the important count and key "2" the normal count, each falling back to
                // 0 through toIntOrDefault.
                Object unread = res.get("unreadNumbers");
                if (unread == null || TextUtils.isEmpty(unread.toString())) {
                } else {
                    Map<String, String> map = (Map<String, String>) unread;
                    String importantUnreadText = map.get("1");
                    String normalUnreadText = map.get("2");
                    int importantUnreadCount = CastUtils.toIntOrDefault(importantUnreadText, 0);
                    int normalUnreadCount = CastUtils.toIntOrDefault(normalUnreadText, 0);
                    SPManager.setImportantUnreadCount(importantUnreadCount);
                    SPManager.setNormalUnreadCount(normalUnreadCount);
                }

                // Counters are saved before the category list is read, so they persist even when
                // the list is missing or parsing later fails.
                Object obj = res.get("bizTypeList");
                if (obj == null) {
                    return messageList;
                }
                if (TextUtils.isEmpty(obj.toString())) {
                } else {
                    flag = false;
                    for (Map<String, String> mp : (List<Map<String, String>>) obj) {
                        MessageCategory category = new MessageCategory();
                        String bizType = mp.get("bizType");
                        // Response keys map onto differently named fields: iconUrl to the icon,
                        // msgContent to the content, msgDate to the time and bizTypeName to the
                        // name.
                        String bizLabel = mp.get("iconUrl");
                        String bizName = mp.get("msgContent");
                        String bizTime = mp.get("msgDate");
                        String level = mp.get("level");
                        String bizTypeName = mp.get("bizTypeName");
                        String unreadNumber = mp.get("unreadNumber");
                        // A missing unread number falls back to the default 0.
                        int unreadNumber_int = CastUtils.toIntOrDefault(unreadNumber, 0);

                        category.setCategoryIconUrl(bizLabel);
                        category.setCategoryLevel(level);
                        category.setCategoryName(bizTypeName);
                        category.setCategoryUnReadNumber(unreadNumber_int);
                        category.setCategoryMsgTime(bizTime);
                        category.setCategoryType(bizType);
                        category.setCategoryMsgContent(bizName);

                        messageList.add(category);
                    }
                }
            } catch (Exception ex) {
                // Any exception, including a cast failure on an entry, discards all categories
                // built so far.
                flag = true;
            }
            if (flag) {
                messageList = new ArrayList<MessageCategory>();
            }
        }

        return messageList;

    }

    @Override
    protected void onPostExecute(Boolean value) {
        notifyListener(value);
    }

    protected void notifyListener(Boolean value) {
        if (listener != null) {
            listener.onMessageTypesLoaded(messageCategories, value, hasNoLogin);
        }
    }
}
