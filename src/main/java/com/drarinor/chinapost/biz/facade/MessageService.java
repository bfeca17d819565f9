/*
 * Fetches message categories, message lists and single messages through a network client, turns
 * the reply maps into MsgType and Msg beans and keeps them in local stores. Each fetch passes a
 * package handler that calls back into this service on success: parseMsgTypes or parseMsg build
 * the beans, and the handler writes them to msgTypeStore or msgStore before notifying the caller.
 * Unread counts from the category reply go into preferences and are announced by an event.
 * getMsgTypes and getMsgs read back what the last successful fetches stored.
 */
package com.drarinor.chinapost.biz.facade;

import com.drarinor.applib.event.MyEvent2;
import com.drarinor.applib.util.NumberUtil;
import com.drarinor.chinapost.bean.Msg;
import com.drarinor.chinapost.bean.MsgType;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.netManager.MockMessageNetManager;
import com.drarinor.chinapost.biz.dao2.MsgDao;
import com.drarinor.chinapost.biz.dao2.MsgTypeDao;
import com.drarinor.chinapost.biz.pref.PreferenceKeys;
import com.drarinor.chinapost.biz.util.ErrorCodes;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageService{

	private MockMessageNetManager msgNetClient = new MockMessageNetManager();

	/**
	 * Package-private, like msgStore, so the handlers can write parsed results.
	 */
	MsgTypeDao msgTypeStore = new MsgTypeDao();
	MsgDao msgStore = new MsgDao();
	private Gson gson = new Gson();

	public void fetchMsgTypes(ListCallback<MsgType> callback) {
		msgNetClient.queryMsgTypeList(new MsgTypeListResponseHandler(this,
				callback));
	}

	void saveUnreadCounts(Map<String, String> unreadNumbers) {
		// Null or empty input returns early, leaving the stored counts untouched and posting no
		// event.
		if (unreadNumbers == null || unreadNumbers.size() == 0) {
			return;
		}

		String okBuz = unreadNumbers.get("1");
		String errBuz = unreadNumbers.get("2");

		// Missing values count as 0; for example {1=5} stores 5 and 0.
		int unreadCount = NumberUtil.parseIntOrDefault(okBuz, 0);
		int unreadOther = NumberUtil.parseIntOrDefault(errBuz, 0);

		PreferenceKeys.putValue("msgUnreadCountKey",
				unreadCount);
		PreferenceKeys.putValue("msgUnreadCountOther",
				unreadOther);

		// Posted only after both preference values are written, so listeners read the new counts.
		MyEvent2 myEvent = new MyEvent2(
				"10006");
		ErrorCodes.post(myEvent, false);
	}

	public void fetchMsgDetail(String messageId, ObjectCallback<Msg> callback) {
		msgNetClient
				.queryMsg(messageId, new MsgDetailResponseHandler(this, callback));
	}

	public static List<MsgType> parseMsgTypes(List<Map<String, String>> list) {
		List<MsgType> msgTypes = new ArrayList<MsgType>();
		// Null or empty input gives an empty list, never null. Any missing key becomes an empty
		// string, and unreadNumber is parsed as an int with 0 as default.
		if (list != null && list.size() != 0) {
			for (Map<String, String> map : list) {
				MsgType msgType = new MsgType();
				String iconUrl = map.containsKey("iconUrl") ? map
						.get("iconUrl") : "";
				String bizType = "";
				if (map.containsKey("bizType")) {
					bizType = map.get("bizType");
				}

				String bizTypeName = "";
				if (map.containsKey("bizTypeName")) {
					bizTypeName = map.get("bizTypeName");
				}

				String unreadCount = "";
				if (map.containsKey("unreadNumber")) {
					unreadCount = map.get("unreadNumber");
				}

				String level = "";
				if (map.containsKey("level")) {
					level = map.get("level");
				}

				String msgContent = "";
				if (map.containsKey("msgContent")) {
					msgContent = map.get("msgContent");
				}

				String msgDate = "";
				if (map.containsKey("msgDate")) {
					msgDate = map.get("msgDate");
				}

				msgType.setIconUrl(iconUrl);
				msgType.setType(bizType);
				msgType.setName(bizTypeName);
				msgType.setUnreadCount(NumberUtil.parseIntOrDefault(
						unreadCount, 0));
				msgType.setLevel(level);
				msgType.setMsgContent(msgContent);
				msgType.setMsgDate(msgDate);

				msgTypes.add(msgType);
			}
		}

		return msgTypes;
	}

	public List<MsgType> getMsgTypes() {
		return msgTypeStore.findAll(MsgType.class);
	}

	public void fetchMsgList(String type, int page, ListCallback<Msg> callback) {
		msgNetClient.queryMsgList(type, page,
				new MsgListResponseHandler(this, callback));
	}

	/**
	 * Returns null for a null map. Missing keys give empty strings, but a key present with a null
	 * value gives null, and a non-String value fails its cast.
	 */
	final Msg parseMsg(Map<String, Object> message) {
		Msg msg = null;
		if (message != null) {
			msg = new Msg();
			String messageId = "";
			if (message.containsKey("msgId")) {
				messageId = (String) message.get("msgId");
			}

			String bizType = "";
			if (message.containsKey("bizType")) {
				bizType = (String) message.get("bizType");
			}

			String bizTypeName = "";
			if (message.containsKey("bizTypeName")) {
				bizTypeName = (String) message.get("bizTypeName");
			}

			Object msgObj = null;
			if (message.containsKey("msgObj")) {
				msgObj = message.get("msgObj");
			}

			String msgTitle = "";
			if (message.containsKey("msgTitle")) {
				msgTitle = (String) message.get("msgTitle");
			}

			String msgContent = "";
			if (message.containsKey("msgContent")) {
				msgContent = (String) message.get("msgContent");
			}
			String msgTime = "";
			if (message.containsKey("msgTime")) {
				msgTime = (String) message.get("msgTime");
			}

			String readed = "";
			if (message.containsKey("readed")) {
				readed = (String) message.get("readed");
			}

			String msgLevel = "";
			if (message.containsKey("level")) {
				msgLevel = (String) message.get("level");
			}

			String useDetailLink = "";
			if (message.containsKey("useDetailLink")) {
				useDetailLink = (String) message.get("useDetailLink");
			}
			String detailTip = "";
			if (message.containsKey("detailTip")) {
				detailTip = (String) message.get("detailTip");
			}
			String detailLink = "";
			if (message.containsKey("detailLink")) {
				detailLink = (String) message.get("detailLink");
			}

			msg.setMsgId(messageId);
			msg.setMsgType(bizType);
			msg.setMsgTypeName(bizTypeName);
			// msgObj may be any JSON value, so it is stored as a JSON string; with no msgObj Gson
			// writes the text null.
			msg.setMsgObj(gson.toJson(msgObj));
			msg.setMsgTitle(msgTitle);
			msg.setMsgContent(msgContent);
			msg.setMsgTime(msgTime);
			// Only the exact strings 2 for readed and 1 for useDetailLink give true; any other
			// value, including an absent one, gives false.
			msg.setRead("2".equals(readed));
			msg.setMsgLevel(msgLevel);
			msg.setUseDetailLink("1".equals(useDetailLink));
			msg.setMsgDetailTip(detailTip);
			msg.setMsgDetailLink(detailLink);
		}
		return msg;
	}

	public List<Msg> getMsgs() {
		return msgStore.findAll(Msg.class);
	}

}
