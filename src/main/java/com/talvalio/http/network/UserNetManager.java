/*
 * Client side of the account and profile gateway commands: login, auto-login, registration,
 * verification codes, password changes, third-party accounts, logout, token checks, profile fetch
 * and update, and car list merging. Most methods fill a params map and call postCommand, while
 * updateUserInfo and getUserInfo build the request with buildCommonParams and HttpClientUtil
 * themselves. When a reply's code is not "1000", the method throws a NormalException carrying the
 * server's message and code; updateUserInfo, getUserInfo, logout and checkToken instead report the
 * result through their return value. login, createAccountByThirdParty and loginByThirdParty store
 * the returned account ID and token in UserManager before fetching the profile with getUserInfo
 * and saving it. Many requests read the account ID, device ID and token back from UserManager, so
 * these calls depend on its stored state.
 */
package com.talvalio.http.network;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.AppLogger;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.MyEvent;
import com.talvalio.model.User;
import com.talvalio.model.entity.Car;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.tencent.model.QQOrWeUser;
import com.talvalio.util.AppUtils2;
import com.talvalio.util.protocol.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserNetManager extends BaseApi {
	public static final String ACCOUNT_ID = "accountId";
	private static final String TAG = "UserNetManager";

	public static final String PHONE_NUMBER = "phoneNumber";
	private static final String PASSWORD = "password";
	private static final String OLD_PASSWORD = "oldPassword";
	private static final String NEW_PASSWORD = "newPassword";
	private static final String BIZ_FLAG = "bizFlag";
	private static final String VERIFY_CODE = "verifyCode";
	public static final String USER_ID = "userId";
	public static final String LOGIN_TYPE = "loginType";
	public static final String NICKNAME = "nickname";
	public static final String SEX = "sex";
	public static final String BIRTHDAY = "birthday";
	public static final String CITY = "city";
	public static final String COMMENT = "comment";

	public static final String HEAD_IMG_URL = "headImgUrl";
	public static final String CERTIFICATE_STATUS = "certificateStatus";
	public static final String HAS_PASSWORD = "hasPassword";
	public static final String COUPON_TIP = "couponTip";

	public static final String QQ = "qq";
	public static final String WEI_XIN = "weiXin";

	/**
	 * Keys for the third-party account ID and platform in third-party requests.
	 */
	public static final String THIRD_ID = "thridId";
	public static final String THIRD_PARTY = "thridParty";

	/**
	 * String results returned by loginByThirdParty, also compared against the hasUser value in its
	 * reply.
	 */
	public static final String ONE = "1";
	public static final String ZERO = "0";
	public static final String MINUS_ONE = "-1";
	public static final String HAS_USER = "hasUser";
	public static final String OPEN_ICON = "openIcon";
	public static final String THIRD_TYPE = "thridType";
	public static final String BIND_TYPE = "bindType";

	public static final String REGISTER_TYPE_SUCCESS = "registerTypeSuccess";
	/**
	 * Returned by register when the new user could not be saved locally.
	 */
	public static final String REGISTER_TYPE_FAIL = "registerTypeFail";

	/**
	 * Key of the nested user map in the loginByThirdParty reply.
	 */
	public static final String USER_KEY = "User";

	/**
	 * Each constant selects the command, the credential field and the loginType value that login
	 * sends.
	 */
	public enum LoginType {
		/**
		 * 
		 * 密码登录
		 * 
		 * 验证码登录
		 * 
		 * 修改密码后登录（账号激活）
		 * 
		 */
		LOGIN_WITH_PASSWORD, LOGIN_WITH_VERIFY_CODE, LOGIN_WITH_ACTIVATE;
	};

	/**
	 * In sendVerifyCode, each constant maps to a bizFlag from 1 to 5, following declaration order.
	 */
	public enum VerifyCodeType {
		SIGN_UP, FORGET_PASSWORD, LOGIN, BIND_PHONE, SETTING_PASSWORD;
	}

	/**
	 * A null user returns a new, empty BaseResponse and sends no request.
	 */
	public static BaseResponse updateUserInfo(User userInfo){
		BaseResponse response = null;
		if(userInfo == null){
			response = new BaseResponse();
			return response;
		}
		HashMap<String,Object> header = new HashMap<String, Object>();
		Map<String,Object> params = new HashMap<String,Object>();
		// Profile fields are sent under server names: name as nickname, location as city and image
		// as headImgUrl.
		params.put(ACCOUNT_ID, userInfo.getAccountId());
		params.put(NICKNAME, userInfo.getName());
		params.put(PHONE_NUMBER, userInfo.getPhone());
		params.put(SEX, userInfo.getSex());
		params.put(BIRTHDAY, userInfo.getBirthday());
		params.put(CITY, userInfo.getLocation());
		params.put(COMMENT, userInfo.getComment());
		params.put(HEAD_IMG_URL, userInfo.getImage());

		Map<String,Object> reqMap = buildCommonParams(header);
		reqMap.put("command", "appgw.service.user.updateUserInfo");
		reqMap.put("params", params);
		String json = HttpClientUtil.sendCommand(getServerUrl(), GSON
				.toJson(reqMap));
		response = HttpClientUtil.parseBaseResponse(json);
		return response;
	}
	
	
	/**
	 * <pre>
	 * 获取用户信息
	 * 
	 * @param userId 用户ID
	 * 
	 * @return User 用户信息
	 */
	public static User getUserInfo(String userId) {
		// user stays null until every field has been read, so any failure returns null rather than
		// a partly filled User.
		User user = null;

		HashMap<String, Object> header = new HashMap<String, Object>();
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// The requested ID is sent under the accountId key and copied back into the result; it is
		// not read from the reply.
		paramMap.put(ACCOUNT_ID, userId);

		Map<String, Object> reqMap = buildCommonParams(header);
		reqMap.put("command",
				"appgw.service.user.queryUserInfo");
		reqMap.put("params", paramMap);
		BaseResponse response = HttpClientUtil.parseBaseResponse(HttpClientUtil
				.sendCommand(getServerUrl(), GSON
						.toJson(reqMap)));
		User result = new User();
		// Only code "1000" produces a User; any other code returns null. A key missing from data
		// becomes an empty string.
		if (response.getCode().equals("1000")) {
			try {
				Map<String, Object> dataMap = response.getData();

				String nickname = dataMap.containsKey(NICKNAME) ? (String) dataMap
						.get(NICKNAME) : "";
				String phoneNumber = dataMap.containsKey(PHONE_NUMBER) ? (String) dataMap
						.get(PHONE_NUMBER) : "";
				String sex = dataMap.containsKey(SEX) ? (String) dataMap
						.get(SEX) : "";
				String birthday = dataMap.containsKey(BIRTHDAY) ? (String) dataMap
						.get(BIRTHDAY) : "";
				String city = dataMap
						.containsKey(CITY)? (String) dataMap.get(CITY) : "";
				String comment = dataMap
						.containsKey(COMMENT) ? (String) dataMap.get(COMMENT)
						: "";
				String headImgUrl = dataMap
						.containsKey(HEAD_IMG_URL) ? (String) dataMap
						.get(HEAD_IMG_URL) : "";
				String couponTip = dataMap
						.containsKey(COUPON_TIP) ? (String) dataMap
						.get(COUPON_TIP) : "";
				String hasPassword = dataMap.containsKey(HAS_PASSWORD) ? (String) dataMap
						.get(HAS_PASSWORD) : "";

				result.setBirthday(birthday);
				result.setComment(comment);
				result.setAccountId(userId);
				result.setImage(headImgUrl);
				result.setHasPassword(hasPassword);
				result.setLocation(city);
				result.setName(nickname);
				result.setPhone(phoneNumber);
				result.setSex(sex);
				result.setCouponTip(couponTip);
				user = result;
			} catch (Exception e) {
				// Any exception while reading the data, such as a value that is not a String
				// failing its cast, is logged here and the method returns null.
				AppLogger.logError(TAG,
						"An error occur when get data from base response in getUserInfo", e);
			}
		}
		return user;
	}

	/**
	 * 登录
	 * 
	 * @param phone
	 *            手机号
	 * @param password
	 *            登陆密码 [若登陆方式为密码登录]
	 * @param verifyCode
	 *            验证码 [若登陆方式非密码登录]
	 * @param loginType
	 *            登陆类型（强制）
	 * @return 登陆信息
	 * @throws NormalException
	 */
	public static String login(@NonNull String phone, String password,
			String verifyCode, @NonNull LoginType loginType)
			throws NormalException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put(PHONE_NUMBER, phone);
		// Password login sends password to account.login. Verify-code login sends verifyCode with
		// loginType "1", and activation sends it with loginType "2"; both go to
		// account.loginByPhone.
		String command = "";
	    if (loginType == LoginType.LOGIN_WITH_PASSWORD) {
			command = "appgw.service.account.login";
			param.put(PASSWORD, password);
		} else if (loginType == LoginType.LOGIN_WITH_VERIFY_CODE) {
			command = "appgw.service.account.loginByPhone";
			param.put(VERIFY_CODE, verifyCode);
			param.put(LOGIN_TYPE, "1");
		} else if (loginType == LoginType.LOGIN_WITH_ACTIVATE) {
			command = "appgw.service.account.loginByPhone";
			param.put(VERIFY_CODE, verifyCode);
			param.put(LOGIN_TYPE, "2");
		}
		// Every login type also sends the device ID of the current local user.
		param.put("deviceId", UserManager.getUser().getDeviceId());
		BaseResponse response = postCommand(param, command);
		if (!"1000".equals(response.getCode())) {
			throw new NormalException(response.getMsg(), response.getCode());
		}

		Map<String, Object> dataMap = response.getData();
		String accountId = "";
		// When the reply's account ID differs from a non-empty stored one, the app switches to the
		// guest environment before recording the new ID. With no stored ID, or the same ID, the
		// new ID is simply recorded.
		if (dataMap.containsKey(ACCOUNT_ID)) {
			accountId = (String) dataMap.get(ACCOUNT_ID);

			String oldAccountId = UserManager.getUser().getAccountId();
			if (!TextUtils.isEmpty(oldAccountId)
					&& !oldAccountId.equals(accountId)) {
				UserManager.switchToGuestEnvironment(false);
			}

			UserManager.setAccountId(accountId);
		}
		// A token in the reply replaces the stored one; if the reply has no token, the old one
		// stays.
		if (dataMap.containsKey("token")) {
			String token = (String) dataMap.get("token");
			UserManager.setToken(token);
		}

		// The profile is fetched only after the new account ID and token are stored. If the reply
		// had no account ID, accountId is still empty, and that empty ID is both queried and
		// saved.
		User user = getUserInfo(accountId);
		// A failed profile fetch does not fail the login: a blank User holding only the account ID
		// is saved instead.
		if (user == null) {
			AppLogger.error("获取用户信息失败");
			user = new User();
		}
		user.setAccountId(accountId);
		
		// A failed local save does fail the login, with a NormalException that has a message but
		// no code.
		if (!UserManager.saveUser(user)) {
			throw new NormalException("登录异常，请稍后再试");
		}

		return response.getMsg();
	}

	/**
	 * 自动登录
	 * 
	 * @throws NormalException
	 */
	public static boolean autoLogin() throws NormalException {
		// Never changes, so the method returns true on every path that does not throw.
		boolean result = true;

		// Sends the stored account ID, token and device ID; a reply code other than "1000" throws.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put(ACCOUNT_ID, UserManager.getUser().getAccountId());
		param.put("token", UserManager.getToken());
		param.put("deviceId", UserManager.getUser().getDeviceId());
		BaseResponse response = postCommand(param,
				"appgw.service.account.autoLogin");
		if (!"1000".equals(response.getCode())) {
			throw new NormalException(response.getMsg(), response.getCode());
		}
		Map<String, Object> dataMap = response.getData();

		if (dataMap.containsKey("token")) {
			String token = (String) dataMap.get("token");
			UserManager.setToken(token);
		}

		// Only eight profile fields are copied from the server onto the local user, so its account
		// ID, device ID and coupon tip keep their local values. A failed fetch only logs and
		// leaves the local user unchanged.
		User user = UserManager.getUser();
		User netUser = getUserInfo(user.getAccountId());
		if (netUser == null) {
			AppLogger.error("获取用户信息失败");
		} else {
			user.setName(netUser.getName());
			user.setImage(netUser.getImage());
			user.setHasPassword(netUser.getHasPassword());
			user.setPhone(netUser.getPhone());
			user.setLocation(netUser.getLocation());
			user.setSex(netUser.getSex());
			user.setBirthday(netUser.getBirthday());
			user.setComment(netUser.getComment());

			UserManager.saveUser(user);
		}

		return result;
	}

	/**
	 * <pre>
	 * 发送验证码
	 * 
	 * @param activity 发送成功后显示提示的界面（可为空）
	 * @param phoneNumber 手机号码
	 * @param codeType 验证码类型
	 * @param bindType 绑定类型
	 * 
	 * @return 验证码发送结果
	 * 
	 * @throws NormalException 正常异常（不需要进行错误报告的异常）
	 * @throws RuntimeException 运行时异常（需要进行错误报告的异常）
	 */
	public static boolean sendVerifyCode(@Nullable final Activity activity, String phoneNumber,
			VerifyCodeType codeType, String bindType) throws NormalException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put(PHONE_NUMBER, phoneNumber);
		// bizFlag is an integer from 1 to 5 chosen by code type, and only BIND_PHONE and
		// SETTING_PASSWORD also send bindType. A null codeType sends no bizFlag at all.
		if (codeType == VerifyCodeType.SIGN_UP) {
			param.put(BIZ_FLAG, 1);
		} else if (codeType == VerifyCodeType.FORGET_PASSWORD) {
			param.put(BIZ_FLAG, 2);
		} else if (codeType == VerifyCodeType.LOGIN) {
			param.put(BIZ_FLAG, 3);
		} else if (codeType == VerifyCodeType.BIND_PHONE) {
			param.put(BIZ_FLAG, 4);
			param.put(BIND_TYPE, bindType);
		} else if (codeType == VerifyCodeType.SETTING_PASSWORD) {
			param.put(BIZ_FLAG, 5);
			param.put(BIND_TYPE, bindType);
		}
		BaseResponse response = postCommand(param,
				"appgw.service.verifyCode.getSmsVerifyCode");
		// An error code throws before any toast is shown.
		if (!"1000".equals(response.getCode())) {
			throw new NormalException(response.getMsg(), response.getCode());
		}
		// The toast runs on the UI thread, and only when an activity was given and is not
		// finishing; the method returns true either way.
		if(activity != null && ! activity.isFinishing()){
			activity.runOnUiThread(new SendCodeToast(activity));
		}
		return true;
	}
	
	/**
	 * <pre>
	 * 验证码方式设置密码
	 * 
	 * @param phoneNumber 手机号码
	 * @param verifyCode 验证码
	 * @param password 密码
	 * @param userId 用户ID
	 * 
	 * @return 设置密码结果
	 * 
	 * @throws NormalException 正常异常（不需要进行错误报告的异常）
	 * @throws RuntimeException 运行时异常（需要进行错误报告的异常）
	 */
	public static boolean setPasswordByVerifyCode(String phoneNumber,
			String verifyCode, String password, String userId)
			throws NormalException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put(PHONE_NUMBER, phoneNumber);
		param.put(VERIFY_CODE, verifyCode);
		param.put(PASSWORD, password);
		// The user ID is sent under the userId key, unlike the accountId key used by the other
		// calls in this class.
		param.put(USER_ID, userId);
		
		BaseResponse response = postCommand(param,
				"appgw.service.user.setPasswordByVerifyCode");
		if (!"1000".equals(response.getCode())) {
			throw new NormalException(response.getMsg(), response.getCode());
		}
		// Returns true on success; failure throws instead of returning false.
		return true;
	}

	/**
	 * 注册
	 * 
	 * @param phone
	 *            手机号
	 * @param code
	 *            验证码
	 * @param password
	 *            密码
	 * @return 注册信息
	 * @throws NormalException
	 */
	public static String register(String phone, String code, String password)
			throws NormalException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put(PHONE_NUMBER, phone);
		param.put(PASSWORD, password);
		// Registration sends the current local user's device ID along with the phone, password and
		// code.
		param.put("deviceId", UserManager.getUser().getDeviceId());
		param.put(VERIFY_CODE, code);
		BaseResponse response = postCommand(param,
				"appgw.service.account.register");
		if (!"1000".equals(response.getCode())) {
			throw new NormalException(response.getMsg(), response.getCode());
		}

		Map<String, Object> dataMap = response.getData();
		// A new User is built holding only the phone and, if the reply has one, the account ID;
		// this is the user that gets saved.
		User user = new User();

		user.setPhone(phone);

		if (dataMap.containsKey(ACCOUNT_ID)) {
			String accountId = (String) dataMap.get(ACCOUNT_ID);
			user.setAccountId(accountId);
		}
		if (dataMap.containsKey("token")) {
			String token = (String) dataMap.get("token");
			UserManager.setToken(token);
		}

		// Success returns the server message, but a failed save returns REGISTER_TYPE_FAIL instead
		// of throwing, so callers must compare the result with that constant.
		if (UserManager.saveUser(user)) {
			return response.getMsg();
		} else {
			return REGISTER_TYPE_FAIL;
		}
	}

	/**
	 * 用户注册，并且返回服务器响应
	 * 
	 * @param phone
	 *            手机号
	 * @param code
	 *            验证码
	 * @param password
	 *            密码
	 *
	 * @return 服务器响应
	 * @throws NormalException
	 */
	public static BaseResponse registerAndGetResponse(String phone, String code, String password) throws NormalException {

		// Sends the same register request as register but changes no local state: no token,
		// account ID or user is stored, and the raw response goes back to the caller.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put(PHONE_NUMBER, phone);
		param.put(PASSWORD, password);
		param.put("deviceId", UserManager.getUser().getDeviceId());
		param.put(VERIFY_CODE, code);
		BaseResponse response = postCommand(param,
				"appgw.service.account.register");
		if (!"1000".equals(response.getCode())) {
			throw new NormalException(response.getMsg(), response.getCode());
		}
		return response;

	}

	/**
	 * <PRE>
	 * 重置密码（忘记密码）
	 * 
	 * @param phone 手机号
	 * @param verifyCode 验证码
	 * @param password 密码
	 * 
	 * @return 重置密码操作是否成功
	 * 
	 * @throws NormalException 正常异常（不需要进行错误报告的异常）
	 * @throws RuntimeException 运行时异常（需要进行错误报告的异常）
	 */
	public static boolean resetPassword(String phone, String verifyCode,
			String password)
			throws NormalException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put(PHONE_NUMBER, phone);
		param.put(PASSWORD, password);
		param.put(VERIFY_CODE, verifyCode);
		
		BaseResponse response = postCommand(param,
				"appgw.service.account.resetPassword");
		if (!"1000".equals(response.getCode())) {
			throw new NormalException(response.getMsg(), response.getCode());
		}

		Map<String, Object> dataMap = response.getData();

		// Starts from the local user, so that user's profile is kept when the reply names the same
		// account.
		User user = UserManager.getUser();

		// The returned ID is passed through AppUtils2.toTrimmedString before comparison. When it
		// differs from the local account ID, a fresh User holding the returned ID is used instead
		// of the local one.
		if (dataMap.containsKey(ACCOUNT_ID)) {
			String accountId = AppUtils2.toTrimmedString((Object) (String) dataMap
					.get(ACCOUNT_ID));
			if (!accountId.equals(user.getAccountId())) {
				user = new User();
				user.setAccountId((String) dataMap.get(ACCOUNT_ID));
			}
		}
		// The phone used for the reset is stored on whichever user gets saved.
		user.setPhone(phone);

		if (dataMap.containsKey("token")) {
			String token = (String) dataMap.get("token");
			UserManager.setToken(token);
		}

		// The result reports whether the local save succeeded; server errors have already thrown
		// by this point.
		return UserManager.saveUser(user);
	}

	/**
	 * 创建第三方用户
	 * 
	 * @param qq
	 *            第三方用户信息
	 * @param phone
	 *            手机号
	 * @param code
	 *            验证码
	 * @return 登陆信息
	 * @throws NormalException
	 */
	public static String createAccountByThirdParty(QQOrWeUser qq,
			String phone, String code) throws NormalException {
		// Sends the third-party ID, platform, avatar and nickname from the QQOrWeUser together
		// with the phone and code; the nickname key here is "nickName", not the NICKNAME constant.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put(THIRD_ID, qq.getThridId());
		param.put(THIRD_PARTY, qq.authType);
		param.put(OPEN_ICON, qq.getHeadUrl());
		param.put("nickName", qq.getNikeName());
		param.put(PHONE_NUMBER, phone);
		param.put(VERIFY_CODE, code);
		BaseResponse response = postCommand(param,
				"appgw.service.user.createAccountByThridParty");
		if (!"1000".equals(response.getCode())) {
			throw new NormalException(response.getMsg(), response.getCode());
		}

		Map<String, Object> dataMap = response.getData();
		String accountId = "";
		// Unlike login, the new account ID is stored without checking for a different previous
		// account.
		if (dataMap.containsKey(ACCOUNT_ID)) {
			accountId = (String) dataMap.get(ACCOUNT_ID);
			UserManager.setAccountId(accountId);
		}

		if (dataMap.containsKey("token")) {
			String token = (String) dataMap.get("token");
			UserManager.setToken(token);
		}

		// As in login, a failed profile fetch falls back to a blank User; the account ID and the
		// bound phone are set on it either way.
		User user = getUserInfo(accountId);
		if (user == null) {
			AppLogger.error("获取用户信息失败");
			user = new User();
		}
		user.setAccountId(accountId);
		user.setPhone(phone);

		// A failed save throws with code "-1".
		if (!UserManager.saveUser(user)) {
			throw new NormalException("数据异常", "-1");
		}

		return response.getMsg();
	}

	/**
	 * 使用第三方登录
	 * 
	 * @param id
	 *            第三方用户id
	 * @param authType
	 *            第三方登录类型
	 * @return 绑定第三方返回状态<br>
	 *         [0] 账号不存在，请补全身份信息<br>
	 *         [1] 账号存在，登录成功<br>
	 *         [-1] 保存用户信息失败
	 * @throws NormalException
	 */
	public static String loginByThirdParty(String id, String authType)
			throws NormalException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put(THIRD_ID, id);
		param.put(THIRD_PARTY, authType);
		BaseResponse response = postCommand(param,
				"appgw.service.user.loginByThridParty");
		if (!"1000".equals(response.getCode())) {
			throw new NormalException(response.getMsg(), response.getCode());
		}
		Map<String, Object> dataMap = response.getData();

		// When hasUser is "1", the reply holds a nested User map; its accountId and token are
		// stored before the profile is fetched and saved. The method then returns ONE, or
		// MINUS_ONE if saving failed. Any other hasUser value returns ZERO.
		if (dataMap.containsKey(HAS_USER)) {
			if (dataMap.get(HAS_USER).equals(ONE)) {
				@SuppressWarnings("unchecked")
				Map<String, Object> userMap = (Map<String, Object>) dataMap
						.get(USER_KEY);
				String accountId = (String) userMap.get(ACCOUNT_ID);
				UserManager.setAccountId(accountId);
				UserManager.setToken((String) userMap.get("token"));
				User user = getUserInfo(accountId);
				if (user == null) {
					AppLogger.error("获取用户信息失败");
					user = new User();
				}
				user.setAccountId(accountId);
				return UserManager.saveUser(user) ? ONE : MINUS_ONE;
			} else {
				return ZERO;
			}
		} else {
			// With no hasUser key the lookup yields null, which does not equal ZERO, so a
			// NormalException with the reply's message and code is thrown.
			if (!ZERO.equals(dataMap.get(HAS_USER))) {
				throw new NormalException(response.getMsg(), response.getCode());
			}
			return ZERO;
		}

	}

	/**
	 * 修改密码
	 * 
	 * @param oldPass
	 *            老密码
	 * @param newPass
	 *            新密码
	 * @throws NormalException
	 */
	public static boolean changePassword(String oldPass, String newPass)
			throws NormalException {
		Map<String, Object> param = new HashMap<String, Object>();
		// Uses the stored account ID; a token in the reply replaces the stored one.
		param.put(ACCOUNT_ID, UserManager.getUser().getAccountId());
		param.put(OLD_PASSWORD, oldPass);
		param.put(NEW_PASSWORD, newPass);
		BaseResponse response = postCommand(param,
				"appgw.service.account.changePassword");
		if (!"1000".equals(response.getCode())) {
			throw new NormalException(response.getMsg(), response.getCode());
		}

		Map<String, Object> dataMap = response.getData();
		if (dataMap.containsKey("token")) {
			String token = (String) dataMap.get("token");
			UserManager.setToken(token);
		}

		return true;
	}

	/**
	 * 退出登录
	 * 
	 * @return 退出服务器登录是否成功
	 */
	public static boolean logout() {
		// Sends the stored account ID, device ID and token and reports only whether the code was
		// "1000". Local user state and the token are left as they are, and a failed code returns
		// false rather than throwing.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put(ACCOUNT_ID, UserManager.getUser().getAccountId());
		param.put("deviceId", UserManager.getUser().getDeviceId());
		param.put("token", UserManager.getToken());

		BaseResponse response = postCommand(param, "appgw.service.account.logout");
		return "1000".equals(response.getCode());
	}

	/**
	 * 检查登录token
	 * 
	 * @return 登录token 是否过期
	 */
	public static boolean checkToken() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put(ACCOUNT_ID, UserManager.getUser().getAccountId());
		param.put("deviceId", UserManager.getUser().getDeviceId());
		param.put("token", UserManager.getToken());

		BaseResponse response = postCommand(param, "appgw.service.account.checkToken");
		// Returns true only for code "4001"; "1000" and every other code return false.
		return "4001".equals(response.getCode());
	}

	/**
	 * 车辆信息合并
	 * 
	 * @param list
	 *            车辆列表
	 * @throws NormalException
	 */
	public static boolean mergeCarList(Activity activity, List<Car> list)
			throws NormalException {
		// Each local Car is flattened into a map of server keys, and a null list sends an empty
		// carList. Every car needs a car model, because its model ID is read directly.
		List<Map<String, Object>> carList = new ArrayList<Map<String, Object>>();
		if (list != null) {
			for (Car c : list) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("carId", c.getCarId());
				map.put("carType", c.getCartype());
				map.put("carNumber", c.getCarnumber());
				map.put("carCode", c.getCarcode());
				map.put("engineNumber", c.getEnginenumber());
				map.put("carModelId", c.getCarModel().getModelId());
				map.put("remark", c.getRemark());
				map.put("noticeFlag", c.getNoticeFlag());
				map.put(PHONE_NUMBER, c.getPhoneNumber());
				map.put("vehicleLicenseFirstImgURL",
						c.getVehicleLicenseFirstImgURL());
				map.put("vehicleLicenseSecondImgURL",
						c.getVehicleLicenseSecondImgURL());
				map.put("drivingLicenseId", c.getJiaShiZhengId());
				carList.add(map);
			}
		}

		// The merge request carries the stored account and device IDs.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put(ACCOUNT_ID, UserManager.getUser().getAccountId());
		param.put("deviceId", UserManager.getUser().getDeviceId());
		param.put("carList", carList);

		BaseResponse response = postCommand(param, "appgw.service.car.mergeCarList");
		if (!"1000".equals(response.getCode())) {
			throw new NormalException(response.getMsg(), response.getCode());
		}

		// The merged list is read back from the reply under carList; a missing or empty list
		// resets the local cars to an empty list.
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> cars = (List<Map<String, Object>>) response
				.getData().get("carList");
		List<Car> carListAfterMerge = new ArrayList<Car>();
		if (cars != null && cars.size() > 0) {
			// Cars are parsed from last to first, so the local order is the reverse of the reply:
			// a reply of [A, B, C] becomes [C, B, A].
			for (int i = (cars.size() - 1); i >= 0; i--) {
				Map<String, Object> carMap = cars.get(i);
				carListAfterMerge.add(CarNetManager2.parseCar(carMap));
			}
		}
		// Local cars are replaced by the merged list only after the server reports success, and an
		// event tagged "100018" is posted afterwards.
		CarManager.resetCars(carListAfterMerge);

		MyEvent myEvent = new MyEvent();
		myEvent.setTagStr("100018");
		EventBusUtils.postEvent(myEvent, false);
		return true;
	}
	

}
