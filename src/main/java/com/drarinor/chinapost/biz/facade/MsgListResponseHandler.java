/*
 * Handles the reply to a message-list query, parsing each entry of messageList and handing the
 * result to the message store's replaceAll before reporting success.
 */
package com.drarinor.chinapost.biz.facade;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.Msg;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 处理服务端返回结果, 返回Msg列表
 */
class MsgListResponseHandler extends EmptyCallback {

	final MessageService service;
	final ListCallback callback;

	MsgListResponseHandler(MessageService service,
						   ListCallback callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void onFailure(BaseResponse rsp) {
		super.onFailure(rsp);

		switch (rsp.getCode()) {
		case RSP_OK:
			List<Msg> result = new ArrayList<Msg>();
			Map<String, Object> data = rsp.getData();

			// 解析消息（注意泛型）
			List<Map<String, Object>> list = (List) data
					.get("messageList");
			if (list != null) {
				for (Map<String, Object> map : list) {
					result.add(service.parseMsg(map));
				}
			}
			// A reply without messageList yields an empty list, which is still passed to
			// replaceAll.
			service.msgStore.replaceAll(result, Msg.class);

			if (callback != null) {
				callback.onSuccess(result);
			}
			break;
		// Non-OK codes reach onFailure with no local change.
		default:
			if (callback != null) {
				callback.onFailure(rsp);
			}
			break;
		}
	}
}
