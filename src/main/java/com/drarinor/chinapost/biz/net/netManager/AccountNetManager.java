/*
 * Builds the request parameters for account operations (login, automatic login, registration, SMS
 * verification codes, password reset and change, profile query and update, avatar upload). Each
 * method hands its map and a gateway command name to the inherited postToServer, which wraps the
 * map in the common envelope. The stored token and the device id are read from preferences and
 * AccountManager at call time. Results reach the caller only through the callback, and nothing
 * here keeps state between calls.
 */
package com.drarinor.chinapost.biz.net.netManager;

import com.drarinor.chinapost.bean.Account;
import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;
import com.drarinor.chinapost.biz.dao2.AccountManager;
import com.drarinor.chinapost.biz.pref.PreferenceKeys;

import java.util.HashMap;
import java.util.Map;

public class AccountNetManager extends BaseNetManager {

    /**
     * Keys of the inner params map; they must match the names the gateway reads for each command.
     */
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String PASSWORD = "password";
    public static final String TOKEN_KEY = "token";
    public static final String BIZ_FLAG = "bizFlag";
    public static final String VERIFY_CODE = "verifyCode";
    public static final String NICKNAME = "nickname";
    public static final String SEX = "sex";
    public static final String CITY = "city";
    public static final String HEAD_IMG_URL = "headImgUrl";


    /**
     * 登录
     */
    public void login(final String phoneNumber, final String password, ProgressResponseCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PHONE_NUMBER, phoneNumber);
        params.put(PASSWORD, password);
        // buildCommonParams also puts the device id in the common envelope; here it is repeated
        // inside the command's own params.
        params.put(DEVICE_ID, AccountManager.getDeviceId());
        postToServer(params, "appgw.service.account.login", callback);
    }

    /**
     * 自动登录
     */
    public void autoLogin(Account account, ProgressResponseCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(ACCOUNT_ID, account.getAccountId());
        // Only the account id is taken from the passed Account; the token comes from the
        // preference stored under "token", and String.valueOf turns whatever getValue returns into
        // text.
        params.put(TOKEN, String.valueOf(PreferenceKeys.getValue("token", "")));
        params.put(DEVICE_ID, AccountManager.getDeviceId());
        postToServer(params, "appgw.service.account.autoLogin", callback);
    }


    public void queryUserInfo(String accountId, ProgressResponseCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(ACCOUNT_ID, accountId);
        postToServer(params, "appgw.service.user.queryUserInfo", callback);
    }


    public void updateUserInfo(Account account, ProgressResponseCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(ACCOUNT_ID, account.getAccountId());
        // Every profile field is put in the map, including any null getter result, so partial
        // updates still carry the full set of keys.
        params.put(PHONE_NUMBER, account.getPhone());
        params.put(NICKNAME, account.getName());
        params.put(SEX, account.getSex());
        params.put(CITY, account.getLocation());
        params.put(HEAD_IMG_URL, account.getHeadImage());
        postToServer(params, "appgw.service.user.updateUserInfo", callback);
    }

    /**
     * 获取验证码
     *
     * @param flag true 时 bizFlag 为 "1"，否则为 "2"
     */
    public void getSmsVerifyCode(String phoneNumber, boolean flag, ProgressResponseCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PHONE_NUMBER, phoneNumber);
        if (flag) {
            params.put(BIZ_FLAG, "1");
        } else {
            params.put(BIZ_FLAG, "2");
        }
        postToServer(params, "appgw.service.verifyCode.getSmsVerifyCode", callback);
    }

    /**
     * 注册
     */
    public void register(String phoneNumber, String verifyCode, final String password, ProgressResponseCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PHONE_NUMBER, phoneNumber);
        params.put(PASSWORD, password);
        params.put(DEVICE_ID, AccountManager.getDeviceId());
        params.put(VERIFY_CODE, verifyCode);
        postToServer(params, "appgw.service.account.register", callback);
    }

    /**
     * Unlike register, this command adds no device id to its inner params.
     */
    public void resetPassword(String phoneNumber, String verifyCode, final String password, ProgressResponseCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PHONE_NUMBER, phoneNumber);
        params.put(PASSWORD, password);
        params.put(VERIFY_CODE, verifyCode);
        postToServer(params, "appgw.service.account.resetPassword", callback);
    }


    /**
     * 上传头像
     */
    public void uploadAvatar(String filePath, ProgressResponseCallback callback) {
        // PictureType.TOU_XIANG becomes the code "01" in the upload form; the spare argument is
        // passed empty.
        uploadPicture(filePath, BaseNetManager.PictureType.TOU_XIANG, "", callback);
    }

    /**
     * 修改密码
     */
    public void changePassword(String oldPassword, String newPassword, EmptyCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The account id comes from AccountManager's current account, not from a parameter, so
        // this acts on whichever account is current. An EmptyCallback can be passed to
        // postToServer only because it is a ProgressResponseCallback.
        params.put(ACCOUNT_ID, AccountManager.getAccountId());
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        postToServer(params, "appgw.service.account.changePassword", callback);
    }
}
