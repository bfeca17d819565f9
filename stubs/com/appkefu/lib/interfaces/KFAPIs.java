/*
 * Stand-in for the appkefu customer-service chat SDK (com.appkefu, not served by any registry): there is no chat service
 * here; it signs nobody in, opens no chat and reports no agent online.
 */
package com.appkefu.lib.interfaces;

import android.content.Context;

public class KFAPIs {
    /** the callbacks of the chat opened last, which its chat screen calls (there is none here: a test presses its buttons) */
    public static KFCallBack chat;

    public static void visitorLogin(Context context) {
    }

    public static void checkKeFuIsOnlineAsync(String workgroup, Context context) {
    }

    public static void startChat(Context context, String workgroup, String title, String greeting, boolean showGoods,
                                 int historyCount, String agentAvatar, String userAvatar, boolean roundAvatar,
                                 boolean showFaq, KFCallBack callback) {
        chat = callback;
    }

    public static void setTagNickname(String nickname, Context context) {
    }

    public static void setTagSex(String sex, Context context) {
    }

    public static void setTagProvince(String province, Context context) {
    }

    public static void setTagLanguage(String language, Context context) {
    }

    public static void clearMessageRecords(String workgroup, Context context) {
    }
}
