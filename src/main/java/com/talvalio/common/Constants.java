package com.talvalio.common;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 应用常量
 */
public class Constants {

    /** 后台任务共用的线程池 */
    public static final Executor threadPoolExecutor = Executors.newFixedThreadPool(5);

    /** 手机号码长度 */
    public static int getCellphonePrinciple() {
        return 11;
    }

    /** 违章处理状态 */
    public enum ViolationStatus {
        WAIT_HANDLE, HANDLING, HAS_HANGDLED, DEFAULT
    }

    /** Intent附加数据的键 */
    public static class IntentExtraKeys {
        public static final String tabNameKey = "tabName";
        public static final String amountKey = "amount";
        public static final String dataHelperKey = "dataHelper";
        public static final String isNeedGoToGangAoXuQianKey = "isNeedGoToGangAoXuQian";
        public static final String INTENT_EXTRA_KEY_IS_NEED_HIDE_TITLE_LAYOUT = "isNeedHideTitleLayout";
    }

    /** 消息业务类型对应的跳转 */
    public static class ViolationJumpKeys {
        public static String resolveJumpKey(String bizType) {
            if ("1".equals(bizType)) {
                return "violationOrderDescription";
            } else if ("2".equals(bizType)) {
                return "laissezPasserOrderDescription";
            }
            return "";
        }
    }
}
