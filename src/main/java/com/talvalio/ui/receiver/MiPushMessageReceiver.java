/*
 * Receives callbacks from the Xiaomi push SDK. Notification arrivals and pass-through messages
 * only trigger a data sync. A clicked notification has the JSON under its "message" extra parsed
 * and routed through PushNavigator. On registration, the reg id is saved and bound with
 * XiaoMiPushBindTask when it differs from the saved one or when the current account id differs
 * from the last recorded one.
 */
package com.talvalio.ui.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.google.gson.Gson;
import com.talvalio.common.manager.SPManager;
import com.talvalio.common.task.LoadMessageTypeTask;
import com.talvalio.common.task.XiaoMiPushBindTask;
import com.talvalio.model.PushCustomContent;
import com.talvalio.model.manager.UserManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushMessageReceiver extends PushMessageReceiver {
    private static final String LOG_TAG = "MiPushMessageReceiver";

    public static final String EMPTY_TAG = "";

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        PushNavigator.syncPushData();
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        String messageString = "" + message.toString();
        AppLogger.info(LOG_TAG, messageString);

        // This task starts before parsing, so it runs even when the extra is missing or
        // unparsable.
        new LoadMessageTypeTask(null).execute();
        try {
            // A null extras map opens nothing. Parse and navigation errors are caught and logged.
            if (message != null && message.getExtra() != null) {
                PushCustomContent pushContent = new Gson().fromJson(message.getExtra().get("message"), PushCustomContent.class);
                PushNavigator.handlePushContent(context, pushContent);
            }
        } catch (Exception ex) {
            AppLogger.logThrowable(LOG_TAG, ex);
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PushNavigator.syncPushData();
    }

    /**
     * Command results are deliberately ignored here.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Without a context or command arguments there is no reg id to compare, so it returns
        // early.
        if (null == message || null == message.getCommandArguments() || context == null) {
            return;
        }
        String regId = SPManager.getString(context, "", EMPTY_TAG);
        
        // 先判断：1 regId 与本地保存的不同， 或者 2 当前登录的用户和绑定的用户不匹配
        if (!TextUtils.isEmpty(message.getCommandArguments().get(0))) {
	        boolean isDiffRegId = !message.getCommandArguments().get(0).equals(regId);
	        // 检查当前accountId是否跟最后异步注册用的accountId一致
	        boolean isDiffAccount = false;
	        String curAccountId = UserManager.getUser().getAccountId();
	        if(!TextUtils.isEmpty(curAccountId)) {
	        	isDiffAccount = !curAccountId.equals(SPManager.getString(context, "last_push_reg_id_async_account_id", ""));
	        }
	        
	        // For example, the same reg id with a different non-empty account still saves and
	        // rebinds. With an empty current account id, only a changed reg id does.
	        if (isDiffRegId || isDiffAccount) {
	        	//保存regId
	        	SPManager.putString(context, "", message.getCommandArguments().get(0));
	        	new XiaoMiPushBindTask(context).execute(message.getCommandArguments().get(0));
	        }
        }
    }
}
