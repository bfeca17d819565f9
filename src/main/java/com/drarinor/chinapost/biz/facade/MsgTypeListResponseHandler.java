/*
 * Handles the reply to a category query: it stores the unread counts, parses bizTypeList into
 * MsgType beans, replaces the stored categories and hands the list to the callback. Other codes go
 * to onFailure.
 */
package com.drarinor.chinapost.biz.facade;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.MsgType;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.List;
import java.util.Map;

/**
 * 处理服务端返回结果, 返回MsgType列表
 */
class MsgTypeListResponseHandler extends EmptyCallback {

	final MessageService service;
	final ListCallback callback;

	MsgTypeListResponseHandler(MessageService service,
							   ListCallback callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void onFailure(BaseResponse response) {
		super.onFailure(response);

		switch (response.getCode()) {
		case RSP_OK:
			Map<String, Object> responseMap = response
					.getData();
			Map<String, String> unreadNumbers = (Map<String, String>) responseMap
					.get("unreadNumbers");

			// A missing unreadNumbers map is skipped inside saveUnreadCounts, leaving earlier
			// counts in place.
			service.saveUnreadCounts(unreadNumbers);

			List<Map<String, String>> temp = (List<Map<String, String>>) responseMap
					.get("bizTypeList");

			// A missing bizTypeList parses to an empty list, which is still passed to replaceAll.
			List<MsgType> list = MessageService.parseMsgTypes(temp);
			service.msgTypeStore.replaceAll(list, MsgType.class);

			if (callback != null) {
				callback.onSuccess(list);
			}
			break;
		default:
			if (callback != null) {
				callback.onFailure(response);
			}
			break;
		}
	}
}
