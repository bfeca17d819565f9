/*
 * Drives the kefu customer-service chat for one user nickname and context. The caller logs in as a
 * visitor, registers the single KeFuConnectionReceiver for connection, message and workgroup
 * broadcasts, and unregisters it on the same context when done. Opening the chat first pushes user
 * tags to the library (nickname, car plates, phone, first order's id) and then starts the chat
 * screen with a KeFuCallback handling its buttons.
 */
package com.talvalio.widget.kefu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.appkefu.lib.interfaces.KFAPIs;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.R;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.Order;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.OrderManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.util.AppUtils;

import java.util.List;

/**
 * 客服功能
 */
public class KeFuManager {

	private static final String TAG = "KeFuManager";
	private String nickname = new String();
	Context context = null;

	public KeFuManager(String nickname, Context context) {
		this.nickname = nickname;
		this.context = context;
	}

	public void login() {
		KFAPIs.visitorLogin(this.context);
	}

	/**
	 * One receiver instance is reused, so unregisterReceiver must follow a registerReceiver on the
	 * same context; Android throws IllegalArgumentException for a receiver that is not registered.
	 */
	private BroadcastReceiver receiver = new KeFuConnectionReceiver(this);

	public void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
		filter.addAction("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED");
		filter.addAction("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS");
		context.registerReceiver(receiver, filter);
	}

	/**
	 * 清除监听
	 */
	public void unregisterReceiver() {
		context.unregisterReceiver(receiver);
	}


	/**
	 * 打开客服聊天页面
	 * 
	 */
	public void openChat() {
		startChatSession(nickname, context);
	}

	/**
	 * kefu连接状态变化
	 * 
	 * @param state
	 */
	void handleConnectionState(final int state) {
		// Only state 3 acts, asking for the workgroup's online status asynchronously; 1, 2 and 4
		// to 6 are ignored and any other value, including the receiver's default 0, is logged as
		// an error.
		switch (state) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			KFAPIs.checkKeFuIsOnlineAsync(
					context.getString(R.string.cxycwz_zu1_id), context);
			break;
		case 4:
			break;
		case 5:
			break;
		case 6:
			break;
		default:
			AppLogger.error(TAG, "错误状态");
			break;
		}
	}

	/**
	 * 启动聊天
	 * 
	 * @param nickname
	 *            用户名
	 * @param context
	 */
	private void startChatSession(String nickname, final Context context) {

		// 同步tag
		syncTags(nickname, context);

		// The avatar comes from UserManager.getUser(), so a user must be present when the chat
		// opens.
		KFAPIs.startChat(context, context.getString(R.string.cxycwz_zu1_id),
				context.getString(R.string.cxycwz_kefu_name), null, false,
				5, null, UserManager.getUser()
						.getImage(), true, false, new KeFuCallback(this));
	}

	/**
	 * 同步tag
	 * 
	 * @param nickname
	 *            用户名
	 * @param context
	 */
	private void syncTags(String nickname, final Context context) {
		KFAPIs.setTagNickname(nickname, context);

		String newTagString;
		List<Car> carList = CarManager.getCars();
		if (carList != null && carList.size() > 0) {
			StringBuilder tagSex = new StringBuilder();
			// Plate numbers are joined with a vertical bar and no trailing separator: plates A1
			// and B2 give A1|B2, sent as the sex tag; with no cars that tag is not set.
			for (int i = 0; i < carList.size(); i++) {
				if (i == carList.size() - 1) {
					tagSex.append(carList.get(i).getCarnumber());
				} else {
					tagSex.append(carList.get(i).getCarnumber()).append("|");
				}
			}
			newTagString = new String(tagSex);
			KFAPIs.setTagSex(newTagString, context);
		}

		// tagProvince
		String phone = UserManager.getUser().getPhone();
		// The user's stored phone takes priority, then the device number; the province tag is set
		// only if one of them is non-empty.
		if (TextUtils.isEmpty(phone)) {
			phone = AppUtils.getPhoneNumber(context);
		}
		if (!TextUtils.isEmpty(phone)) {
			KFAPIs.setTagProvince(phone, context);
		}

		List<Order> orderList = OrderManager.getOrders();
		if (orderList != null && orderList.size() > 0) {
			// Only the first order's id is sent, as the language tag.
			String tagLanguage = orderList.get(0).getOrderId();
			KFAPIs.setTagLanguage(tagLanguage, context);
		}
	}

	/**
	 * 清除聊天记录
	 */
	public static void clearChatRecords(final Context context) {
		if (context != null) {
			KFAPIs.clearMessageRecords(
					context.getString(R.string.cxycwz_zu1_id), context);
			ToastUtils.showShortToast(context, "清空聊天记录");
		}
	}


}
