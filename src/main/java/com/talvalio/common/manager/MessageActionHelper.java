/*
 * Routes a Message by its type string. Type "4" opens msgObj as a web page, "1" loads the car by
 * id and opens its violation list, "2" opens a violation order or a postal pass order by business
 * type, "3" opens a coupon and "7" loads news. Car and order lookups run as async tasks. Their
 * callbacks, CarQueryResultHandler and OrderQueryResultHandler, return to openViolationList and
 * openOrderDetail. isPushRoutable decides which pushes are handled, and nothing happens when
 * msgObj is empty.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.Constants;
import com.talvalio.common.task.CarLoadTask;
import com.talvalio.common.task.NewsLoadTask;
import com.talvalio.common.task.OrderLoadTask;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.Message;
import com.talvalio.ui.activity.CouponDetailActivity;
import com.talvalio.ui.activity.OrderDetailActivity;
import com.talvalio.ui.activity.ViolationListActivity;

public class MessageActionHelper {
	/***
	 * 判断当前推送消息是否需要处理
	 */
	public static boolean isPushRoutable(Message msg) {
		String msgType = msg.getMsgType();
		if (!"11".equals(msgType) && ("4".equals(msgType) || "2".equals(msgType) || "1".equals(msgType) || "7".equals(msgType))
				&& !TextUtils.isEmpty(msg.getMsgObj())) {
			return true;
		}
		return false;
	}
	public final static String FROM_KEY = "from";
	public final static String PUSH_FLAG_KEY = "IsFromPush";
	public static void handleMessage(BaseActivity activity, Message msg) {
		//获取消息内容
		String msgObj = msg.getMsgObj();
		if (!TextUtils.isEmpty(msgObj)) {
			String bizTypeKey = ((Constants.ViolationJumpKeys) null).resolveJumpKey(msg.getMsgBizType());
			
			String msgType = msg.getMsgType();
			//活动
			if ("4".equals(msgType)) {
				if (!TextUtils.isEmpty(msgObj)) {
					WebviewManager.openWebView(activity,msgObj);
				} else {
					ToastUtils.showLongToast((Context) activity, "未找到活动");
				}
			} else if ("1".equals(msgType)) { //违章通知跳到该车的违章页面
				queryCarAndOpenViolationList(activity, msgObj);
			} else if ("2".equals(msgType)) { //交通订单通知
				// Business types other than these two do nothing.
				if(bizTypeKey.equals("violationOrderDescription")) { //交通办理订单跳到订单详细页
					openViolationOrder(activity, msgObj);
				} else if(bizTypeKey.equals("laissezPasserOrderDescription")) { //通行证跳到邮政的详细页
					openLaissezPasserOrder(activity, msgObj);
				}
			} else if ("3".equals(msgType)) { //优惠券
				CouponDetailActivity.start(activity, msg.getMsgObj());
				// Finishes the current activity after starting the coupon page.
				activity.finish();
			} else if ("7".equals(msgType)) {
				new NewsLoadTask(NewsLoadTask.MESSAGE_ACTION, activity, msgObj).execute();
			}
		}
	}

	/**
	 * Opens the detail page only after OrderLoadTask confirms the order exists.
	 */
	private static void openViolationOrder(BaseActivity activity, String orderId) {
		new OrderLoadTask(activity, orderId, new OrderQueryResultHandler(activity, orderId)).execute();
	}

	/**
	 * An empty id shows the "order not found" toast; other ids go to ChinaPostHelper.
	 */
	private static void openLaissezPasserOrder(Activity activity, String orderId) {
		if(TextUtils.isEmpty(orderId)) {
			ToastUtils.showShortToast((Context) activity, MainApplication.getResString(R.string.activity_message_order_not_exist));
		} else {
			ChinaPostHelper.openOrderDetail(activity, orderId);
		}
	}

	/**
	 * Package-private so OrderQueryResultHandler can call it.
	 */
	static void openOrderDetail(Activity activity, String orderId) {
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		intent.putExtra("orderId", orderId);
		activity.startActivity(intent);
	}

	private static void queryCarAndOpenViolationList(Activity activity, String carId) {
		new CarLoadTask(carId, new CarQueryResultHandler(activity)).execute();
	}

	/**
	 * Marks the launch with isPush=true, while ApkDownloader's car notification uses the separate
	 * "isNotification" extra.
	 */
	static void openViolationList(Activity activity, Car car) {
		Intent intent = new Intent(activity, ViolationListActivity.class);
		intent.putExtra("carId", car.getCarId());
		intent.putExtra("carNumber", car.getCarnumber());
		intent.putExtra("isPush", true);
		activity.startActivity(intent);
	}
}
