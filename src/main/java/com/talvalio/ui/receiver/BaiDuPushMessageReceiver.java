/*
 * Receives callbacks from the Baidu push SDK. After a successful bind it starts BindBaiduPushTask
 * and sets the "all" tag, but only when the channel id or the current account id differs from what
 * was last stored. The set, delete and list tag results are serialized to JSON and rebroadcast
 * locally on com.talvalio.ACTION_BAIDU_PUSH, with METHOD_NAME telling listeners which callback
 * produced them. Message arrivals trigger a data sync, and notification clicks are routed through
 * PushNavigator. A successful unbind turns the push setting off.
 */
package com.talvalio.ui.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.drarinor.applib.util.AppLogger;
import com.google.gson.Gson;
import com.talvalio.common.manager.SPManager;
import com.talvalio.common.task.BindBaiduPushTask;
import com.talvalio.common.task.LoadMessageTypeTask;
import com.talvalio.model.PushCustomContent;
import com.talvalio.model.TagsList;
import com.talvalio.model.manager.UserManager;
import com.talvalio.util.PushSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaiDuPushMessageReceiver extends PushMessageReceiver implements Serializable{
	/**
	 * These are the extra keys for the local broadcasts sent below. METHOD_NAME carries one of the
	 * METHOD_NAME_ON* codes, so one listener can tell the tag callbacks apart.
	 */
	public static final String ERROR_CODE = "errorCode";
	public static final String REQUEST_ID = "request_id";
	public static final String TAGS_JSON = "tags_json";
	public static final String SUCCESS_TAGS_JSON = "success_tags_json";
	public static final String FAIL_TAGS_JSON = "fail_tags_json";
	public static final String METHOD_NAME = "method_name";
	public static final int METHOD_NAME_DEFAULT = -1;
	public static final int METHOD_NAME_ONDELETETAG = 21;
	public static final int METHOD_NAME_ONLISTTAGS = 20;
	public static final int METHOD_NAME_ONSETTAGS = 22;
	private static final long serialVersionUID = 1L;
	public static final String TAG = BaiDuPushMessageReceiver.class.getSimpleName();

	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		AppLogger.debug(TAG,responseString);

		// An empty channel id skips both comparisons and any binding.
		if (!TextUtils.isEmpty(channelId)) {
			boolean isDiffChannel = !channelId.equals(SPManager.getBaiduChannelId());
			// 检查当前accountId是否跟最后异步注册用的accountId一致
			boolean isDiffAccount = false;
			// The account is compared only when the current account id is non-empty. With an empty
			// id, only a changed channel can trigger a rebind.
			String curAccountId = UserManager.getUser().getAccountId();
			if (!TextUtils.isEmpty(curAccountId)) {
				isDiffAccount = !curAccountId.equals(SPManager.getString(context, "last_push_reg_id_async_account_id", ""));
			}

			// 先判断：channelId 与本地保存的不同 或者 和当前登录的用户不匹配
			if (errorCode == 0 && (isDiffChannel || isDiffAccount)) {
				new BindBaiduPushTask().execute(userId, channelId);
				List<String> tags = new ArrayList<String>();
				// This setTags request is answered asynchronously in onSetTags.
				tags.add("all");
				PushManager.setTags(context, tags);
				AppLogger.debug(TAG,"setTags " + tags.get(0)+"");
			}
		}
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		// The pass-through payload is only logged and not parsed; its arrival just triggers a data
		// sync.
		String messageString = "" + message + "\" customContentString="
				+ customContentString;
		AppLogger.debug(TAG, messageString);
		PushNavigator.syncPushData();
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		AppLogger.info(TAG, notifyString);
		
		// This task starts before parsing, so it runs even when the custom content is empty or
		// malformed.
		new LoadMessageTypeTask(null).execute();

		try {
			// Empty custom content opens nothing. A JSON parse error or a navigation failure is
			// caught and logged, so a bad payload does not escape the receiver.
			if (!TextUtils.isEmpty(customContentString)) {
				PushCustomContent pushContent = new Gson().fromJson(
						customContentString, PushCustomContent.class);
				PushNavigator.handlePushContent(context, pushContent);
			}
		} catch (Exception e) {
			AppLogger.logThrowable(TAG, e);
		}

	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		AppLogger.debug(TAG, responseString);

		// A nonzero code means every tag failed, so only a warning is logged and no broadcast is
		// sent.
		if (errorCode != 0) {
			AppLogger.warn(TAG,"添加用户所有标签失败！");
		} else {
			Intent intent = new Intent("com.talvalio.ACTION_BAIDU_PUSH");
			intent.putExtra(METHOD_NAME, METHOD_NAME_ONSETTAGS);

			String tagsListJson = "";
			String failTagsListJson = "";
			if (errorCode == 0) {
				// Both the succeeded and failed tags are wrapped in TagsList and serialized,
				// because the broadcast carries them as string extras.
				Gson gson = new Gson();
				TagsList tagsList = new TagsList(sucessTags);
				TagsList failTagsList = new TagsList(failTags);
				tagsListJson = gson.toJson(tagsList, TagsList.class);
				failTagsListJson = gson.toJson(failTagsList, TagsList.class);
			}
			intent.putExtra(SUCCESS_TAGS_JSON, tagsListJson);
			intent.putExtra(FAIL_TAGS_JSON, failTagsListJson);
			intent.putExtra(REQUEST_ID, requestId);

			LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
			// LocalBroadcastManager delivers only to receivers registered inside this app.
			mLocalBroadcastManager.sendBroadcast(intent);

			// 看一下是否添加成功了
			if (sucessTags != null && sucessTags.size() > 0) {
				for (String tag : sucessTags) {
					if (tag.equals(UserManager.getUser().getDeviceId())) {
						SPManager.setAddPushTag(true);
					}
				}
			}
		}
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responeString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		AppLogger.debug(TAG, responeString);
		// This follows the same pattern as onSetTags but sends METHOD_NAME_ONDELETETAG. A failure
		// logs a warning and sends nothing.
		if (errorCode != 0) {
			AppLogger.warn(TAG,"删除用户所有标签失败！");
		} else {
			Intent intent = new Intent("com.talvalio.ACTION_BAIDU_PUSH");
			intent.putExtra(METHOD_NAME, METHOD_NAME_ONDELETETAG);

			String SuccessTagsListJson = "";
			String FailTagsListJson = "";
			if (errorCode == 0) {
				Gson gson = new Gson();
				TagsList tagsList = new TagsList(sucessTags);
				TagsList failTagsList = new TagsList(failTags);
				SuccessTagsListJson = gson.toJson(tagsList, TagsList.class);
				FailTagsListJson = gson.toJson(failTagsList, TagsList.class);
			}
			intent.putExtra(SUCCESS_TAGS_JSON, SuccessTagsListJson);
			intent.putExtra(FAIL_TAGS_JSON, FailTagsListJson);
			intent.putExtra(REQUEST_ID, requestId);

			LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
			mLocalBroadcastManager.sendBroadcast(intent);
		}
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列表拉取成功；非0表示拉取失败。
	 * @param tags
	 *            当前应用设置的Tag全量列表。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + "tags="
				+ tags;
		AppLogger.info(TAG, responseString);

		// A null tag list becomes empty, so listeners get an empty TagsList instead of null.
		if (null == tags) {
			tags = new ArrayList<String>();
		}
		// Only a successful fetch is broadcast, and it goes under TAGS_JSON rather than the
		// success and fail keys.
		if (errorCode == 0) {
			Intent intent = new Intent("com.talvalio.ACTION_BAIDU_PUSH");
			intent.putExtra(METHOD_NAME, METHOD_NAME_ONLISTTAGS);
			String tagsListJson = "";
			if (errorCode == 0) {
				Gson gson = new Gson();
				TagsList tagsList = new TagsList(tags);
				tagsListJson = gson.toJson(tagsList, TagsList.class);
			}
			intent.putExtra(TAGS_JSON, tagsListJson);
			intent.putExtra(REQUEST_ID, requestId);
			LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
			mLocalBroadcastManager.sendBroadcast(intent);
		}
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		AppLogger.debug(TAG, responseString);
		// Only a successful unbind clears the push-enabled setting; a failed one leaves it
		// unchanged.
		if (errorCode == 0) {
			// 解绑定成功，设置未绑定flag，
			PushSettings.setPushEnabled(context, false);
		}
	}

	@Override
	public void onNotificationArrived(Context context, String title, String description, String customContentString) {
		// An arrived notification triggers the same sync as a pass-through message; its content is
		// not read here.
		PushNavigator.syncPushData();
	}
}
