/*
 * Requests the app settings from the server, passing the stored charge-rule update time.
 * AppConfigResponseHandler writes the returned entries into AppBaseConfigManager storage, and
 * getAppBaseConfig reads single entries back by name. The final string constants are the setting
 * names that callers look up. The three non-final ones are the field names read inside each
 * returned setting.
 */
package com.drarinor.chinapost.biz.init;

import com.drarinor.chinapost.bean.AppBaseConfig;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.dao2.AppBaseConfigManager;
import com.drarinor.chinapost.biz.net.netManager.AppNetManager;

public class AppConfigLoader {
    public static final String userAgreementKey = "userAgreement";
    public static final String uploadPicKey = "uploadPic";
    public static final String couponSignupTipKey = "couponSignupTip";
    public static final String uninstallFeedbackKey = "uninstallFeedback";

    public static final String driveLicDetailSupportTipKey = "driveLicDetailSupportTip";
    public static final String driveLicAddSupportTipKey = "driveLicAddSupportTip";
    public static final String driveLicBindSupportTipKey = "driveLicBindSupportTip";
    //订单紧急处理提示信息
    public static final String orderUrgentAddTipKey = "orderUrgentAddTip";
    //下单提示框
    public static final String orderHandleTipKey = "orderHandleTip";
    // 手机上报间隔
    public static final String uploadAppInfoCycleTimeKey = "uploadAppInfoCycleTime";
    // 基本险续保协议
    public static final String baseRenewAgreementKey = "baseRenewAgreement";
    // 商业险续保协议
    public static final String businessRenewAgreementKey = "businessRenewAgreement";
    public static final String visitRenewAgreementKey = "visitRenewAgreement";
    // 续保险种介绍
    public static final String renewDetailCaptionKey = "renewDetailCaption";
    // 身份证续保协议
    public static final String idCardRenewAgreementKey = "idCardRenewAgreement";

    /**
     * Field names read from each entry of the settings list. modelName is the value that the
     * setting-name constants above are matched against.
     */
    public static String modelValueKey = "modelValue";
    public static String umengEventKey = "umengEvent";
    public static String modelNameKey = "modelName";

    /**
     * Shared by fetchAppConfigs, which reads the last update time from it, and by
     * getAppBaseConfig, which reads saved entries.
     */
    private AppBaseConfigManager configStorage = new AppBaseConfigManager();

    public void fetchAppConfigs(ConfigCallback callback) {
        AppNetManager netManager = new AppNetManager();
        netManager.getSettings(configStorage.getChargeRuleUpdateTime(),
                new AppConfigResponseHandler(this, callback));
    }

    /**
     * Returns whatever was last saved under the key, so values reflect the previous successful
     * fetch until a new reply is stored.
     */
    public AppBaseConfig getAppBaseConfig(String key) {
        return configStorage.getBaseConfig(key);
    }

    public interface ConfigCallback {
        void onConfigLoaded(boolean success, BaseResponse response);
    }
}
