/*
 * Serves named configuration values kept in a local table through AppBaseSettingDao, plus helpers
 * that read specific entries. resetAppBaseSetting replaces the whole table with a freshly supplied
 * list. Later lookups find a row by its modelName column and can substitute a default when the row
 * is missing or its value is empty. The lookup exists in a blocking form and in AsyncTask forms
 * that run the query off the main thread and hand the result to a callback on the main thread. The
 * plain string constants are modelName keys that callers pass in, and the angle-bracket JSZ
 * constants are placeholder tokens.
 */
package com.talvalio.model.manager;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.StringUtils;
import com.talvalio.common.Constants;
import com.talvalio.dao.AppBaseSettingDao;
import com.talvalio.http.network.AppNetManager;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.User;
import com.talvalio.util.AppUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关于应用的基础配置信息的Manager
 */
public class AppBaseSettingManager {

    /**
     * Log tag passed to AppLogger with the database errors below.
     */
    public static final String TAG = AppBaseSettingManager.class.getSimpleName();

    /**
     * Keys like this one are passed as modelName to the lookups below. Within this class, only
     * UNINSTALL_FEEDBACK and the two customer service phone keys are looked up directly.
     */
    public static final String BEI_JING_WARN_VIOLATION_DETAIL_TIP = "beijingWarnViolationDetailTipText";

    public static final String BEI_JING_WARN_VIOLATIONLIST_TIP = "beijingWarnViolationListTipText";

    public static final String BEI_JING_WARN_SWITCH = "beijingWarnSwitch";


    public static final String AD_AFTER_PAY = "adAfterPay";

    public static final String TIP_OF_NEED_JSZ = "toDeal4Jsz";
    public static final String TIP_OF_AFTER_VERIFY_JSZ = "toDeal4JszSuccess";
    public static final String TIP_OF_NEED_XSZ = "toDeal4Xsz";

    /**
     * 加急订单的补充提示
     */
    public static final String URGENT_ORDER_HELP_TIP = "orderUrgentAddTip";

    /**
     * 订单办理的补充提示
     */
    public static final String ORDER_HANDLE_TIP = "orderHandleTip";


    public static final String PICTURE_USER_NAME = "picUserName";

    public static final String PICTURE_PWD = "picPwd";

    /**优惠券使用提示-不用优惠券下一步*/
    public static final String COUPON_USE_TIP = "couponUseTip";

    /**优惠券使用提示-输入优惠券激活码下一步*/
    public static final String COUPON_SIGNUP_TIP = "couponSignupTip";

    public static final String COUPON_REDEEM = "couponRedeem";




    public static final String JIASHIZHENG_ADD_TIP_FROM_LIST = "driveLicAddSupportTip";

    public static final String JIASHIZHENG_ADD_TIP_FROM_BIND = "driveLicBindSupportTip";

    public static final String JIASHIZHENG_DETAIL_TIP = "driveLicDetailSupportTip";

    /**
     * Literal tokens written in angle brackets; this class never substitutes them.
     */
    public static final String JSZ_PLACEHOLDER_DRIVING_FILE_NUMBER = "<drivingFileNumber>";
    //累计记分
    public static final String JSZ_PLACEHOLDER_SCORE = "<score>";
    //剩余记分
    public static final String JSZ_PLACEHOLDER_REMAINSCORE = "<remainScore>";
    //扣分
    public static final String JSZ_PLACEHOLDER_DEDUCTIONSCORE = "<deductionScore>";
    //驾驶证号
    public static final String JSZ_PLACEHOLDER_DRIVING_LICENSE_NO = "<drivingLicenseNo>";

    public static final String JSZ_PLACEHOLDER_DRIVING_TELEPHONE = "<drivingTelephone>";

    public static final String JSZ_PLACEHOLDER_DRIVER_NAME = "<driverName>";

    public static final String JSZ_PLACEHOLDER_CARNUMBER = "<carNumber>";
    public static final String JSZ_PLACEHOLDER_CARCODE = "<carCode>";

    /**the url of the user's agreement*/
    public static final String USER_AGREEMENT = "userAgreement";

    public static final String UNINSTALL_FEEDBACK = "uninstallFeedback";

    /**提醒注册*/
    public static final String REMIND_REGISTER = "remindRegister";
    public static final String NEWS_HISTORY = "newsHistory";

    public static final String UPLOAD_APP_INFO_CYCLE_TIME = "uploadAppInfoCycleTime";

    public static final String VIP_LIST_ENTRY_URL = "vipListEntryUrl";

    public static final String VIP_USE_TIP = "vipUseTip";

    public static final String COMMUNITY_URL = "communityUrl";

    /** 上传图片的url**/
    public static final String IMG_UPLOAD_URL = "uploadPic";

    /**增加车辆设置的标题*/
    public static final String ADD_CAR_TITLE = "addCarTitle";

    /**增加车辆设置的描述*/
    public static final String ADD_CAR_SUMMARY = "addCarSummary";

    /**上传图片的服务*/
    public static final String UPLOAD_PICTURE_SERVICE = "uploadPicService";

    /**客服电话*/
    public static final String CUSTOMER_SERVICE_PHONE_NUMBER = "customerServicePhoneNumber";
    /**客服电话备用*/
    public static final String CUSTOMER_SERVICE_PHONE_NUMBER_2 = "customerServicePhoneNumber_2";
    /**客服url*/
    public static final String CUSTOMER_SERVICE_SERVICE_URL = "customerServiceUrl";

    /**车品服务url*/
    public static final String CAR_SERVICE_URL = "carServiceUrl";

    /**是否开启支付宝口碑商圈的开关*/
    public static final String ALI_BC_SWITCH = "syChezhutehuiSwitch";

    /**支付宝口碑彩蛋省钱的更多点击链接*/
    public static final String ALI_BC_MORE_URL = "syChezhutehuiUrl";

    /**支付宝口碑商圈的分组标题*/
    public static final String ALI_BC_GROUP_TITLE = "syChezhutehuiName";

    /**是否开启热点开关*/
    public static final String HOT_POINT_SWITCH = "syHotPointsSwitch";

    /**热点分组标题*/
    public static final String HOT_POINT_GROUP_TITLE = "syHotPointsName";

    /**是否开启交通法规开关*/
    public static final String LAW_SWITCH = "syJiaoTongFaGuiSwitch";

    /**交通法规分组标题*/
    public static final String LAW_GROUP_TITLE = "syJiaoTongFaGuiName";

    /**用户车主福利分组标题*/
    public static final String HD_COLUMNS_GROUP_TITLE = "syChezhufuliName";

    /**客户端添加积分不登陆的界面提示*/
    public static final String INTEGRAL_TIP_BEFORE_LOGIN = "integralTipBeforeLogin";

    /**跳转银行签署协议的链接*/
    public static final String BCM_SIGN_AGREEMNET_URL = "bocomSignAgreementUrl";
    /***抖盟广告sdk广告量*/
    public static final String DOU_MENG_AD = "doumeng_ad_amount_android";

    /**
     * Replaces every stored setting with the given list in one replaceAll call. It returns false
     * only when that call throws SQLException, which is logged.
     */
    public static boolean resetAppBaseSetting(List<AppBaseSetting> appBaseSettings) {
        boolean result = true;
        try{
            AppBaseSettingDao.getInstance().replaceAll(AppBaseSetting.class,appBaseSettings);
        }catch (SQLException e) {
            AppLogger.logError(TAG,"重置所有首页资讯缓存出错",e);
            result = false;
        }
        return result;

    }

    /**
     * 在ormlite中通过指定的名称获取了相应的AppBaseSetting实体,如果没有找到或者获得的实体的配置信息modelValue为空
     * 将会采用defaultValue
     * @param modelName 指定的名称
     * @param defaultValue 默认值
     * @return 如果找到或者有指定的默认值，则返回获取的配置信息，否则null
     */
    public static AppBaseSetting getAppBaseSettingByName(String modelName,String defaultValue) {
        AppBaseSetting result = null;
        // The map key is the entity field being matched. When several rows match, only the first
        // one returned is used.
        Map<String,Object> filedValueMap = new HashMap<>();
        filedValueMap.put("modelName",modelName);

        try{
            List<AppBaseSetting> appBaseSettings = AppBaseSettingDao.getInstance().queryByFields(filedValueMap,AppBaseSetting.class);

            if(appBaseSettings != null && appBaseSettings.size() > 0) {
                result = appBaseSettings.get(0);
            }
        }catch (SQLException e) {
            AppLogger.logError(TAG,"获取指定名称的基础配置信息报数据库错",e);
        }

        // A default is applied only when it is non-empty and the row is either missing or has an
        // empty value. Example: if no row exists for COMMUNITY_URL and the default is "x", the
        // result is a new entity named COMMUNITY_URL with value "x"; with a default of "" the
        // result stays null. The default is set on the returned object only and is not written
        // back to the table.
        if(result == null || TextUtils.isEmpty(result.getModelValue())) {
            if(!TextUtils.isEmpty(defaultValue)) {
                if(result == null) {
                    result = new AppBaseSetting();
                    result.setModelName(modelName);
                }
                result.setModelValue(defaultValue);
            }
        }
        return result;
    }

    /**
     * An empty default disables the fallback, so the result is null when no row exists and may
     * carry an empty value when one does.
     */
    public static AppBaseSetting getAppBaseSettingByName(String modelName) {
        return getAppBaseSettingByName(modelName,"");
    }

    public static void getAppBaseSettingByNameInAsyncTask(final String modelName, final String defaultValue,
                                                          final AppBaseSettingGotCallback callback) {
        // Performs the same lookup and fallback as getAppBaseSettingByName, but inside
        // doInBackground. It is started with execute(), so it uses AsyncTask's default executor,
        // unlike the list loader below, which uses Constants.threadPoolExecutor.
        new AsyncTask<Void,Void,AppBaseSetting>() {

            @Override
            protected AppBaseSetting doInBackground(Void... params) {
                AppBaseSetting result = null;
                Map<String,Object> filedValueMap = new HashMap<>();
                filedValueMap.put("modelName",modelName);

                try{
                    List<AppBaseSetting> appBaseSettings = AppBaseSettingDao.getInstance().queryByFields(filedValueMap,AppBaseSetting.class);

                    if(appBaseSettings != null && appBaseSettings.size() > 0) {
                        result = appBaseSettings.get(0);
                    }
                }catch (SQLException e) {
                    AppLogger.logError(TAG,"获取指定名称的基础配置信息报数据库错",e);
                }

                if(result == null || TextUtils.isEmpty(result.getModelValue())) {
                    if(!TextUtils.isEmpty(defaultValue)) {
                        if(result == null) {
                            result = new AppBaseSetting();
                            result.setModelName(modelName);
                        }
                        result.setModelValue(defaultValue);
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(AppBaseSetting appBaseSetting) {
                super.onPostExecute(appBaseSetting);

                // onPostExecute runs on the main thread, so the callback may touch the UI. With a
                // null callback, the fetched value is simply dropped.
                if(callback != null) {
                    callback.onAppBaseSettingGot(appBaseSetting);
                }
            }
        }.execute();
    }


    public static void getAppBaseSettingByNameInAsyncTask(final String modelName ,
                                                      final AppBaseSettingGotCallback callback) {
        // A null default behaves like an empty one because TextUtils.isEmpty treats both the same
        // way, so no fallback is applied.
        getAppBaseSettingByNameInAsyncTask(modelName,null,callback);
    }

    public static void getAppBaseSettingsInAsyncTask(final AppBaseSettingsGotCallback callback) {
        new AsyncTask<Void,Void,List<AppBaseSetting>>() {

            @Override
            protected List<AppBaseSetting> doInBackground(Void... params) {
                List<AppBaseSetting> result = null;
                try{
                    result = AppBaseSettingDao.getInstance().queryAll(AppBaseSetting.class);
                }catch (SQLException e) {
                    AppLogger.logError(TAG,"ormlite获取所有基础配置信息出错",e);
                }
                // Turning a failed or null query into an empty list keeps the NonNull promise of
                // AppBaseSettingsGotCallback.
                if(result == null) {
                    result = new ArrayList<>();
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<AppBaseSetting> result) {
                super.onPostExecute(result);
                if(callback != null) {
                    callback.onAppBaseSettingsGot(result);
                }
            }
        }.executeOnExecutor(Constants.threadPoolExecutor);
    }

    /**
     * Receives null when no row matched and no non-empty default was given.
     */
    public interface AppBaseSettingGotCallback{
        void onAppBaseSettingGot(@Nullable AppBaseSetting appBaseSetting);
    }

    public interface AppBaseSettingsGotCallback{
        void onAppBaseSettingsGot(@NonNull List<AppBaseSetting> appBaseSettings);
    }

    /**
     * Builds the uninstall notice by passing the current user's account id, device id and phone,
     * plus the app channel, to AppNetManager.uninstallNotice, and returns its string.
     * UserManager.getUser() must return a non-null user here, since its fields are read without a
     * check. An empty or null account id or phone is sent as "", while the device id and channel
     * pass through unchanged.
     */
    public static String getAppUninstallRspHttpData() {
        User user = UserManager.getUser();
        String userId = user.getAccountId();
        String deviceId = UserManager.getUser().getDeviceId();
        String phoneNum = user.getPhone();
        String channel = AppUtils.getChannel();
        if(TextUtils.isEmpty(userId)) userId = "";
        if(TextUtils.isEmpty(phoneNum)) phoneNum = "";
        return AppNetManager.uninstallNotice(userId,deviceId,phoneNum,channel);

    }

    public static String getAppUninstallWebUrl() {
        AppBaseSetting uninstallFeedback = getAppBaseSettingByName(UNINSTALL_FEEDBACK);
        // Returns "" when no UNINSTALL_FEEDBACK row exists; a stored row's value is returned as
        // is, even if it is empty.
        return uninstallFeedback != null ? uninstallFeedback.getModelValue() : "";

    }

    /**
     * Reads the backup number under its own key; a missing row gives "" before
     * StringUtils.toSafeString is applied.
     */
    public static String getSecondCustomerServicePhoneNumber(){
        AppBaseSetting number= getAppBaseSettingByName(CUSTOMER_SERVICE_PHONE_NUMBER_2);
        return StringUtils.toSafeString(number != null ? number.getModelValue() : "");
    }

    /**
     * Same lookup pattern as the backup number, using the primary key.
     */
    public static String getCustomerServicePhoneNumber() {
        AppBaseSetting number = getAppBaseSettingByName(CUSTOMER_SERVICE_PHONE_NUMBER);
        return StringUtils.toSafeString(number != null ? number.getModelValue() : "");
    }
}
