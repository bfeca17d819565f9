package com.drarinor.cxystatistics.database.entity;

import com.drarinor.cxystatistics.config.AppContextProvider;
import com.drarinor.cxystatistics.util.DateUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户行为事件
 */
@DatabaseTable(tableName = "user_behavior")
public class UserBehavior {

    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String category;
    @DatabaseField
    private String action;
    @DatabaseField
    private String label;
    @DatabaseField
    private String value;
    @DatabaseField
    private String extra1;
    @DatabaseField
    private String extra2;
    @DatabaseField
    private String extra3;
    @DatabaseField
    private String extra4;
    @DatabaseField
    private String appId;
    @DatabaseField
    private String appVersion;
    @DatabaseField
    private String channel;
    @DatabaseField
    private String deviceId;
    @DatabaseField
    private String time;

    public static UserBehavior getInstance(String category, String action, String label, String value) {
        return getInstance(category, action, label, value, null, null, null, null);
    }

    public static UserBehavior getInstance(String category, String action, String label, String value,
                                           String extra1, String extra2, String extra3, String extra4) {
        UserBehavior behavior = new UserBehavior();
        behavior.category = category;
        behavior.action = action;
        behavior.label = label;
        behavior.value = value;
        behavior.extra1 = extra1;
        behavior.extra2 = extra2;
        behavior.extra3 = extra3;
        behavior.extra4 = extra4;
        behavior.appId = AppContextProvider.getAppId();
        behavior.appVersion = AppContextProvider.getAppVersion();
        behavior.channel = AppContextProvider.getChannelCode();
        behavior.deviceId = AppContextProvider.getDeviceId();
        behavior.time = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        return behavior;
    }
}
