/*
 * Turns a parsed push payload into navigation. handlePushContent normalizes the type to an integer
 * string and dispatches on it. Type 4 opens a web url. Type 1 looks the car up asynchronously and
 * opens its violation list via CarQueryCallback. Type 7 opens the news list. Any other type opens
 * the message detail when a msgId exists, or the splash screen when it does not. Detail screens
 * are launched with startActivities so MainActivity sits beneath them. syncPushData is what the
 * receivers call when a message arrives.
 */
package com.talvalio.ui.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.common.task.CacheCheckTask;
import com.talvalio.common.task.CarLoadTask;
import com.talvalio.common.task.FetchChannelTask;
import com.talvalio.common.task.LoadBasicDataTask;
import com.talvalio.common.task.LoadMessageTypeTask;
import com.talvalio.common.task.MineBlockLoadTask;
import com.talvalio.model.PushCustomContent;
import com.talvalio.ui.activity.CarLimitActivity;
import com.talvalio.ui.activity.CouponListActivity;
import com.talvalio.ui.activity.MainActivity;
import com.talvalio.ui.activity.MessageDetailPageActivity;
import com.talvalio.ui.activity.NewsListActivity;
import com.talvalio.ui.activity.OrderListActivity;
import com.talvalio.ui.activity.SplashActivity;
import com.talvalio.ui.service.GetCarContentService;
import com.talvalio.util.AppUtils;
import com.talvalio.util.ViolationUtils;

public class PushNavigator {
	
	/**
	 * handlePushContent branches on TYPE_1, TYPE_4 and TYPE_7; any other value falls through to
	 * the msgId check.
	 */
	public final static String TYPE_1 = "1";
	public final static String TYPE_2 = "2";
	public final static String TYPE_3 = "3";
	public final static String TYPE_4 = "4";
	public final static String TYPE_5 = "5";
	public final static String TYPE_6 = "6";
	public final static String TYPE_7 = "7";
	public final static String TYPE_10 = "10";
	
	public static void handlePushContent(Context context, PushCustomContent content) {
		if (content != null) {
			AppLogger.info("", "content.getType() " + content.getType());
			String type =  content.getType();
			// 转换为数值后再转回String
			int typeInt = ViolationUtils.CastUtils.toIntOrDefault(type, 1);
			type = ""+typeInt;
			String msgId = content.getMsgId();
			if (TYPE_4.equals(type)) {// 4 打开指定的网页
				// For type 4, the id field carries the url.
				openWebUrl(context, content.getId());
			} else if(TYPE_1.equals(type)) {
				 queryCarById(context, content);
			} else if (TYPE_7.equals(type)) {//新消息
				 openNewsList(context, content.getId());
			} 
			 else if(android.text.TextUtils.isEmpty(msgId)){
				 openActivity(context, SplashActivity.class);
			} else {
				openMessageDetail(context,content);
			}
			
		} else {
			// A null payload opens the splash screen.
			openActivity(context, SplashActivity.class);
		}
	}
	
	public static void openNewsList(Context context, String msgId) {
            // An empty id opens the splash screen. Otherwise the id is sent to NewsListActivity
            // under the "msgId" extra with isPush set.
            if (android.text.TextUtils.isEmpty(msgId)) {
			openActivity(context,SplashActivity.class);
		} else {
				Intent intent = new Intent();
				intent.setClass(context, NewsListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("isPush",  true);
				intent.putExtra("msgId",msgId);
				Intent mainIntent = new Intent(context.getApplicationContext(), MainActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent[] intentArray = new Intent[] { mainIntent, intent };
				// startActivities launches the array in order, so the last intent is on top and
				// MainActivity is underneath it for back navigation.
				context.getApplicationContext().startActivities(intentArray);
		}
	}
	
	private static void openMessageDetail(Context context,PushCustomContent content) {
         // This repeats the empty check from handlePushContent, so direct callers are guarded too.
         if (android.text.TextUtils.isEmpty(content.getMsgId()))
 		{
 			openActivity(context,SplashActivity.class);
 		} else {
			 Intent intent = new Intent();
			intent.setClass(context, MessageDetailPageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("isPush",  true);
			intent.putExtra("msgId",content.getMsgId());
 			Intent mainIntent = new Intent(context.getApplicationContext() , MainActivity.class);
 			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 			Intent[] intentArray = new Intent[] { mainIntent, intent };
 			context.getApplicationContext().startActivities(intentArray);
 		 }
	}
	
	private static void openCarLimit(Context context,PushCustomContent content) {
        String carNumber = content.getCarNumber();
		// An empty car number opens the splash screen. Otherwise CarLimitActivity opens above
		// MainActivity with the number.
		if (android.text.TextUtils.isEmpty(carNumber))
		{
			openActivity(context,SplashActivity.class);
		} else {
			 Intent intent = new Intent();
			intent.setClass(context, CarLimitActivity.class);
			intent.putExtra("carNumber",carNumber);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent mainIntent = new Intent(context.getApplicationContext() , MainActivity.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 Intent[] intentArray = new Intent[] { mainIntent, intent };
			 context.getApplicationContext().startActivities(intentArray);
		 }
	}
   
    private static void openCouponList(Context context, String couponId) {
    	// Starts LoadMessageTypeTask, then opens CouponListActivity with action IsFromPush and the
    	// coupon id, above MainActivity.
    	new LoadMessageTypeTask(null).execute();
		Intent intent = new Intent();
		intent.setAction("IsFromPush");
		intent.putExtra("couponId", couponId);
		intent.setClass(context, CouponListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent mainIntent = new Intent(context.getApplicationContext() , MainActivity.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent[] intentArray = new Intent[] { mainIntent, intent };
        context.getApplicationContext().startActivities(intentArray);
		
	}
	
	private static void openOrderList(Context context, PushCustomContent content) {
		new LoadMessageTypeTask(null).execute();
		// The payload's id is passed as orderId, together with isPush.
		String orderId = content.getId();
		Intent intent = new Intent();
		intent.putExtra("orderId", orderId);
		intent.putExtra("isPush", true);
		intent.setClass(context, OrderListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent firstIntent = new Intent(context.getApplicationContext(),
				MainActivity.class);
		firstIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent[] intentArray = new Intent[] { firstIntent, intent };
        context.getApplicationContext().startActivities(intentArray);
	}
	
	private static void queryCarById(Context context, PushCustomContent content) {
		// The car id goes both to the lookup and to the callback, which forwards it to
		// openViolationList, where it becomes the "carId" extra.
		String carId = content.getId();
		new CarLoadTask(carId, new CarQueryCallback(context, carId)).execute();
	}
	
	@SuppressLint("NewApi")
	static void openViolationList(Context context,
			Class<?> cls, String carNumber, String msgId) {
		
		// Data refreshes are started before the screens are launched.
		refreshCarData(context);
		
		Intent intent = new Intent();
		intent.putExtra("isPush", true);
		intent.putExtra("carNumber", carNumber);
		intent.putExtra("carId", msgId);
		// When called from CarQueryCallback, cls is ViolationListActivity.
		intent.setClass(context.getApplicationContext(), cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent firstIntent = new Intent(context.getApplicationContext(),
				MainActivity.class);
		firstIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent[] intentArray = new Intent[] { firstIntent, intent };
        context.getApplicationContext().startActivities(intentArray);
	}
	
	/**
	 * <p>
	 * 刷新车相关数据
	 *
	 */
	private static void refreshCarData(Context context) {
		// Starts four background tasks and GetCarContentService with the getCarContentService
		// command.
		new LoadMessageTypeTask(null).execute();
		new LoadBasicDataTask().execute();
		new FetchChannelTask().execute(AppUtils.getVersionName(context));
		new CacheCheckTask().execute();
		Intent intent = new Intent(context, GetCarContentService.class);
		intent.putExtra("command", "getCarContentService");
		context.startService(intent);
	}
	
	/**
	 * Uses the application context with FLAG_ACTIVITY_NEW_TASK so it can be called from receivers
	 * and callbacks that have no activity.
	 */
	static void openActivity(Context context,Class<?> cls)
	{
		Intent intent = new Intent();
		intent.setClass(context.getApplicationContext() , cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(intent);
	}
	
	/** 打开指定的网页 */
	private static void openWebUrl(Context context, String id) {
		// The id counts as a url only when it is non-empty and contains "http"; anything else
		// opens the splash screen.
		if (!android.text.TextUtils.isEmpty(id) && id.contains("http")) {
			WebviewManager.openWebViewWithPush(context, true, id, true);
		} else {
			openActivity(context, SplashActivity.class);
		}
	}

	
	public static void syncPushData() {
		// The static loading flag makes repeated push arrivals skip a new MineBlockLoadTask while
		// one is marked as loading.
		if(!MineBlockLoadTask.loading){
			new MineBlockLoadTask().execute();
		}
	}
}
