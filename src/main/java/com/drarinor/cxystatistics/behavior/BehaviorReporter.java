/*
 * Entry points for behavior statistics. Each record call builds a UserBehavior and stores it in
 * BehaviorRepository, and nothing is sent at that moment. uploadPending later starts an UploadTask
 * that reads the stored rows and posts them. Recording and sending are therefore separate steps,
 * and the caller triggers each one.
 */
package com.drarinor.cxystatistics.behavior;

import com.drarinor.cxystatistics.config.AppContextProvider;
import com.drarinor.cxystatistics.database.entity.UserBehavior;
import com.drarinor.cxystatistics.database.repository.BehaviorRepository;
import com.drarinor.cxystatistics.upload.UploadTask;
import com.drarinor.cxystatistics.util.SdkVersion;

/**
 * Description：用户行为上报
 */
public class BehaviorReporter {

    /***
     * 用户行为上报
     *
     * @param category   事件类型
     * @param action     事件行为
     * @param label      事件标签
     * @param value      事件的值
     */

    public static void record(String category, String action, String label, String value) {

        UserBehavior behavior = UserBehavior.getInstance(category, action, label, value);

        recordBehavior(behavior);
    }

    public static void recordWithExtras(String category, String action, String label, String value,
                                        String extra1, String extra2, String extra3, String extra4) {

        // Works like record, but also stores the four extra strings on the behavior.
        UserBehavior behavior = UserBehavior.getInstance(category, action, label, value,
                                                         extra1, extra2, extra3, extra4);
        recordBehavior(behavior);
    }

    /**
     * 存储至数据库等待上传
     * @param behavior 事件
     */
    private static void recordBehavior(UserBehavior behavior) {

        BehaviorRepository.insertBehavior(behavior);
    }


    public static void uploadPending() {
        // The static uploading flag stops a second task from starting while one is running. No
        // task starts unless SdkVersion.isAvailable accepts the application held by
        // AppContextProvider.
        if (!UploadTask.uploading && SdkVersion.isAvailable(AppContextProvider.getApplication())) {
            new UploadTask().execute();
        }

    }

}
