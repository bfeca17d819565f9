/*
 * Builds and sends message-center and push-binding commands to the gateway. Each method puts its
 * command-specific values into a params map and wraps an empty map with buildCommonParams. It then
 * adds "command" and the nested "params", serializes with GSON and posts to getServerUrl through
 * HttpClientUtil.sendCommand. The parsed BaseResponse is returned without checking its code, so
 * callers must inspect it. Every method except queryMessageDetail reads the current user from
 * UserManager.getUser() for the device or account id, so a user must be available first.
 */
package com.talvalio.http.network;

import android.text.TextUtils;

import com.talvalio.common.analytics.PushConfig;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.Message;
import com.talvalio.model.manager.UserManager;
import com.talvalio.util.protocol.HttpClientUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageApi extends BaseApi {
	/**
	 * Several constants share a value: MSG_CONTENT_KEY and MSG_CONTENT are both "msgContent",
	 * LEVEL_KEY and LEVEL are both "level", and BIZ_TYPE_KEY and BIZ_TYPE are both "bizType".
	 */
	public static final String MSG_CONTENT_KEY = "msgContent";
	public static final String MSG_DATE_KEY = "msgDate";
	public static final String LEVEL_KEY = "level";
	public static final String BIZ_TYPE_KEY = "bizType";
	public static final String MESSAGE_ID_KEY = "messageId";

	public static final String ACCOUNT_ID = "accountId";
	public static final String BAIDU_USER_ID = "baiduUserId";
	public static final String USER_AGENT = "userAgent";

	public static final String MESSAGE_LIST = "messageList";
	public static final String MSG_ID = "msgId";
	public static final String MSG_TYPE = "msgType";
	public static final String MSG_OBJ = "msgObj";
	public static final String MSG_CONTENT = "msgContent";
	public static final String MSG_TIME = "msgTime";
	public static final String MSG_TITLE = "msgTitle";
	public static final String LEVEL = "level";
	public static final String READED = "readed";
	public static final String SIZE = "size";
	public static final String MESSAGE_IDS = "messageIds";
	public static final String UNREAD_NUMBERS = "unreadNumbers";
	public static final String USE_DETAIL_LINK = "useDetailLink";
	public static final String DETAIL_TIP = "detailTip";
	public static final String DETAIL_LINK = "detailLink";
	public static final String BIZ_TYPE_LIST = "bizTypeList";
	public static final String BIZ_TYPE = "bizType";
	public static final String BIZ_TYPE_NAME = "bizTypeName";
	public static final String ICON_URL = "iconUrl";
	public static final String UNREAD_NUMBER = "unreadNumber";

	/**
	 * 
	 * 调用服务方法：appgw.service.message.bindBaiduPushParameters
	 * <h3>功能描述：</h3>
	 * <p>
	 * 绑定百度推送参数
	 * </p>
	 * 
	 */
	public static BaseResponse bindBaiduPush(String baiduUserId, String baiduChannelId) {
		// mainParams stays empty and only serves as input to buildCommonParams. The
		// command-specific values travel under the nested "params" entry instead.
		HashMap<String, Object> mainParams = new HashMap<String, Object>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("deviceId",  UserManager.getUser().getDeviceId());
		params.put("pushUserId", baiduUserId);
		params.put("pushChannelId", baiduChannelId);
		params.put("pushVersion", PushConfig.getBaiduPushVersion());
		params.put("deviceType", "Android");
		
		Map<String, Object> requestParams = buildCommonParams(mainParams);
		requestParams.put("command", "appgw.service.message.bindBaiduPushParameters");
		requestParams.put("params", params);
		
		// The response is parsed but not checked here.
		BaseResponse bindResponse = HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), GSON.toJson(requestParams)));
		
		return bindResponse;
	}
	
	/**
	 * 绑定小米push参数
	 */
	public static BaseResponse bindXiaoMiPush(String regId, String alias) {
		// Same request shape as bindBaiduPush. It sends an alias and a registration id in place of
		// the push user and channel ids.
		HashMap<String, Object> mainParams = new HashMap<String, Object>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("alias", alias);
		params.put("pushRegId", regId);
		params.put("pushVersion", PushConfig.getXiaomiPushVersion());
		params.put("deviceType", "Android");
		params.put("deviceId", UserManager.getUser().getDeviceId());
		
		Map<String, Object> requestParams = buildCommonParams(mainParams);
		requestParams.put("command", "appgw.service.message.bindXiaoMiPushParameters");
		requestParams.put("params", params);
		
		BaseResponse bindResponse = HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), GSON.toJson(requestParams)));
		return bindResponse;
	}

	/**
	 * 
	 * 调用服务方法：appgw.service.user.queryUserMsgBizTypeList
	 * <h3>功能描述：</h3>
	 * <p>
	 * 获取用户消息类型列表
	 * </p>
	 * 
	 */
	public static BaseResponse queryBizTypeList() {
		// Only the current account id is sent.
		HashMap<String, Object> mainParams = new HashMap<String, Object>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(ACCOUNT_ID, UserManager.getUser().getAccountId());

		Map<String, Object> requestParams = buildCommonParams(mainParams);
		requestParams.put("command", "appgw.service.user.queryUserMsgBizTypeList");
		requestParams.put("params", params);
		BaseResponse bindResponse = HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(),
				GSON.toJson(requestParams)));

		return bindResponse;
	}

	/**
	 * 
	 * 调用服务方法：appgw.service.user.queryUserMsgListByBizType
	 * <h3>功能描述：</h3>
	 * <p>
	 * 获取指定类型的用户消息列表
	 * </p>
	 * 
	 * @param size
	 * @param bizType
	 * 
	 */
	public static BaseResponse queryMsgListByBizType(int size, String bizType) {
		HashMap<String, Object> mainParams = new HashMap<String, Object>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(ACCOUNT_ID, UserManager.getUser().getAccountId());
		// size is sent as a string, so 20 becomes "20".
		params.put(SIZE, String.valueOf(size));
		params.put(BIZ_TYPE, bizType);

		Map<String, Object> requestParams = buildCommonParams(mainParams);
		requestParams.put("command", "appgw.service.user.queryUserMsgListByBizType");
		requestParams.put("params", params);
		BaseResponse bindResponse = HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), GSON.toJson(requestParams)));

		return bindResponse;
	}

	/**
	 * 
	 * 调用服务方法：appgw.service.user.updateMessagesReaded
	 * <h3>功能描述：</h3>
	 * <p>
	 * 更新消息为已读
	 * </p>
	 * 
	 * @param messages
	 * 
	 */
	public static BaseResponse markMessagesRead(List<Message> messages) {
		HashMap<String, Object> mainParams = new HashMap<String, Object>();
		Map<String, Object> params = new HashMap<String, Object>();
		// The ids are joined with ';', so messages "a", "b", "c" give "a;b;c", and an empty list
		// sends "". The separator depends on the text built so far, so an empty first id adds no
		// leading ';'. A null id is concatenated as "null".
		String messageIds = "";
		for (Message msg : messages) {
			if (!TextUtils.isEmpty(messageIds))
				messageIds += ";";
			messageIds += msg.getMsgId();
		}
		params.put(MESSAGE_IDS, messageIds);

		Map<String, Object> requestParams = buildCommonParams(mainParams);
		requestParams.put("command", "appgw.service.user.updateMessagesReaded");
		requestParams.put("params", params);
		BaseResponse bindResponse = HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), GSON.toJson(requestParams)));

		return bindResponse;
	}

	/**
	 * 
	 * 调用服务方法：appgw.service.user.queryUserMsgDetail
	 * <h3>功能描述：</h3>
	 * <p>
	 * 查看用户消息详情
	 * </p>
	 * 
	 * @param accountId
	 * @param messageId
	 * 
	 */
	public static BaseResponse queryMessageDetail(String accountId, String messageId) {
		HashMap<String, Object> mainParams = new HashMap<String, Object>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(MESSAGE_ID_KEY, messageId);
		params.put(ACCOUNT_ID, accountId);

		Map<String, Object> requestParams = buildCommonParams(mainParams);
		requestParams.put("command", "appgw.service.user.queryUserMsgDetail");
		requestParams.put("params", params);
		BaseResponse bindResponse = HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), GSON.toJson(requestParams)));

		return bindResponse;
	}
}
