/*
 * Handles the reply to a single-message query. On RSP_OK it parses the data map with parseMsg,
 * saves or updates the result in msgStore and passes it to the callback; any other code passes
 * null.
 */
package com.drarinor.chinapost.biz.facade;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.Msg;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.Map;

/**
 * 处理服务端返回结果, 返回Msg消息实体类
 */
class MsgDetailResponseHandler extends EmptyCallback {

	final MessageService service;
	final ObjectCallback callback;

	MsgDetailResponseHandler(MessageService service,
							 ObjectCallback callback) {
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

			// A null data map makes parseMsg return null, which is still handed to saveOrUpdate
			// and the callback.
			Msg msg = service.parseMsg(responseMap);
			service.msgStore.saveOrUpdate(msg);

			if (callback != null) {
				callback.onResult(msg, response);
			}
			break;
		default:
			if (callback != null) {
				callback.onResult(null, response);
			}
			break;
		}
	}
}
