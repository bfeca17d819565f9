package com.talvalio.common.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备令牌（OpenUDID）：首次生成后沿用已保存的值
 */
public class TokenManager {
    private static String token;

    public static void init(Context context) {
        if (TextUtils.isEmpty(token)) {
            token = SPManager.getUuid();
        }
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static void generateToken(Context context) {
        init(context);
    }

    public static String getToken() {
        return token;
    }
}
