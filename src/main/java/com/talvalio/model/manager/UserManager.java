package com.talvalio.model.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.common.manager.SPManager;
import com.talvalio.common.task.ActivitiesLoadTask;
import com.talvalio.common.task.LoadCarListTask;
import com.talvalio.common.task.LoadCouponTask;
import com.talvalio.common.task.LoadMessageTypeTask;
import com.talvalio.common.task.RefreshUserTask;
import com.talvalio.dao.CarDao;
import com.talvalio.dao.JiaShiZhengDao;
import com.talvalio.dao.MessageCategoryDao;
import com.talvalio.dao.MessageDao;
import com.talvalio.dao.UserDao;
import com.talvalio.http.network.CouponsNetManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.MyEvent;
import com.talvalio.model.User;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.JiaShiZheng;
import com.talvalio.model.entity.Message;
import com.talvalio.model.entity.MessageCategory;
import com.talvalio.ui.activity.MainActivity;
import com.talvalio.ui.activity.usergrant.LoginActivity;

import java.util.concurrent.Callable;

public class UserManager {

	private static final String TAG = UserManager.class.getSimpleName();
	/**
	 * The login state is held only in memory. setToken and switchToGuestEnvironment are the
	 * writers shown here.
	 */
	static boolean isLogined = false;

	public static boolean saveUser(@Nullable User user){
		return UserDao.saveUser(user);
	}

	public static User getUser() {
		return UserDao.getUser();
	}

	public static boolean isLogined(){
		return isLogined;
	}

	public static boolean switchToGuestEnvironment(final boolean isAll){
		boolean result;
		try {
			// The whole switch runs in one transaction, and any exception thrown inside is caught
			// below and turns into false.
			result = (Boolean) UserDao.getInstance().runInTransaction(new Callable<Object>() {  //在一个事务中执行
				@Override
				public Object call() throws Exception {
					//切换至访客环境，isAll 为 false 时保留账户的手机号
					String phone = UserDao.getUser().getPhone();
					User user = new User();
					if (!isAll) {
						user.setPhone(phone);
					}
					UserDao.getInstance().recreateTable(User.class);
					// The cached user is reloaded only when the insert reports at least one row
					// created.
					if (UserDao.getInstance().create(user) > 0){
						// 更新缓存中的 user
						UserDao.loadUserFromDb();
					}
					// 切换令牌
					UserManager.setToken("");
					SPManager.setImportantUnreadCount(0);
					SPManager.setNormalUnreadCount(0);
					// Each table is recreated before its change event is posted, so listeners
					// reload from already emptied tables.
					CarDao.getInstance().recreateTable(Car.class);
					EventBusUtils.postEvent(new MyEvent("100002"), false);
					MessageDao.getInstance().recreateTable(Message.class);
					MessageCategoryDao.getInstance().recreateTable(MessageCategory.class);
					EventBusUtils.postEvent(new MyEvent("100008"), false);
					JiaShiZhengDao.getInstance().recreateTable(JiaShiZheng.class);
					isLogined = false;
					SPManager.putBoolean(MainApplication.getInstance(), "is_auto_login", isLogined);
					EventBusUtils.postEvent(new MyEvent("100015"), false);
					// 删除办理券的优惠提示信息
					SPManager.putString("banLiCouponTip", "");
					// 删除优惠券信息
					CouponManager.clearCouponListCache();
					EventBusUtils.postEvent(new MyEvent("100009"), false);
					// The car list reload is started only after all local user data has been
					// cleared.
					new LoadCarListTask().execute("100007");
					return true;
				}
			});
		} catch (Exception e) {
			AppLogger.logError(TAG, "切换至访客环境失败", e);
			result = false;
		}
		return result;
	}

	public static String getToken() {
		return SPManager.getString(MainApplication.getInstance(), "token", "");
	}

	public static boolean setToken(String token) {
		SPManager.putString(MainApplication.getInstance(), "token", token);
		// An empty or null token means logged out, and the auto-login flag follows that state.
		isLogined = !TextUtils.isEmpty(token);
		return SPManager.putBoolean("is_auto_login", isLogined);
	}

	/**
	 * Returns the state at the time of the call. The login outcome arrives later through request
	 * code 105.
	 */
	public static boolean checkIfLoginAndGoToLoginActivityIfNot(Activity activity){
		if (!isLogined){
			Intent intent = new Intent(activity,LoginActivity.class);
			activity.startActivityForResult(intent, 105);
		}
		return isLogined;
	}

	public static void goToLoginActivityByTokenTimeOut(Activity activity) {
		ToastUtils.showToast(R.string.user_info_time_out);
		goToLoginActivity(activity);
	}

	/**
	 * Request code 200 separates this entry from the 105 used by the login check.
	 */
	public static boolean goToLoginActivity(Activity activity){
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivityForResult(intent, 200);
		return true;
	}

	/**
	 * 检测token
	 * @param baseResponse     baseResponse
	 * @return token 是否超时
	 */
	public static boolean checkTokenTimeOut(Activity activity, BaseResponse baseResponse) {
		boolean isTimeOut = false;
		String errorCode = baseResponse.getCode();
		// Only code "4001" counts as a timeout. Any other code, including null, returns false and
		// does not navigate.
		if ("4001".equals(errorCode)) {
			isTimeOut = true;
			goToLoginActivityByTokenTimeOut(activity);
		}
		return isTimeOut;
	}

	/**
	 * When the car is unknown, the user is sent back to MainActivity. CLEAR_TOP drops any
	 * activities above an existing MainActivity.
	 */
	public static boolean checkCarIsExsit(Activity activity, String carNumber) {
		Car car = CarManager.getCarReturnNull(carNumber);
		if (car == null) {
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			return false;
		}
		return true;
	}

	public static String getPhoneNumber(){
		String phoneNumber = "";
	   	User user = UserDao.getUser();
		if (user != null && user.getPhone() != null) {
			phoneNumber = user.getPhone();
		}
		return phoneNumber;
	}

	public static String getUserName(){
		String name = "";
		User user = UserDao.getUser();
		if (user != null && user.getPhone() != null) {
			name = user.getName();
		}
		return name;
	}


	public static boolean setAccountId(String accountId){
		User user = UserDao.getUser();
		// The user from UserDao is used here without a null check.
		user.setAccountId(accountId);
		return UserManager.saveUser(user);
	}

	public static boolean getDataAndNotifyAfterUserStatusChanged(){
		new LoadCouponTask(CouponsNetManager.LoadCouponType.ALL).execute();
		new ActivitiesLoadTask().execute();
		new LoadMessageTypeTask(null).execute();
		new RefreshUserTask().execute();
		EventBusUtils.postEvent(new MyEvent("100009"), false);
		return true;
	}

	/**
	 * Codes are joined with ';'. For example, a set sex and a set name give
	 * "taskMeSex;taskMeNickName". A location of "未设置" counts as not set.
	 */
	public static String getUserChangeIntegralCodes(){
		StringBuilder sb = new StringBuilder();
		User user = getUser();
		if(!TextUtils.isEmpty(user.getSex())){
			sb.append("taskMeSex;");
		}
		if(!TextUtils.isEmpty(user.getLocation()) && !"未设置".equals(user.getLocation())){
			sb.append("taskMeArea;");
		}
		if(!TextUtils.isEmpty(user.getImage())){
			sb.append("taskMeUploadHeadImage;");
		}
		if(!TextUtils.isEmpty(user.getName())){
			sb.append("taskMeNickName;");
		}
		// 删除多余的分号
		String str = new String(sb);
		// Strips the trailing separator. If no field is set, the result is "".
		if(!TextUtils.isEmpty(str) && str.substring(str.length() - 1).equals(";")){
			return str.substring(0, str.length() - 1);
		}
		return str;
	}
}
