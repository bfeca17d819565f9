/*
 * Turns a server reply to an avatar upload into a String result for the caller's callback.
 */
package com.drarinor.chinapost.biz.facade;

import com.drarinor.applib.util.StringUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.Map;

/**
 * 处理服务端返回结果, 返回String类型
 */
class ImageUrlResponseHandler extends EmptyCallback {

	final AccountService accountService;
	final ObjectCallback callback;

	ImageUrlResponseHandler(AccountService accountService,
			ObjectCallback callback) {
		this.accountService = accountService;
		this.callback = callback;
	}

	@Override
	public void onFailure(BaseResponse response) {
		super.onFailure(response);

		// Only RSP_OK yields a URL; any other code passes null. On RSP_OK a reply without imageUrl
		// still gives an empty string, not null, and a present value passes through
		// StringUtils.toSafeString.
		switch (response.getCode()) {
		case RSP_OK:
			Map<String, Object> responseMap = response.getData();
			String imgUrl = "";
			if (responseMap.containsKey("imageUrl")) {
				imgUrl = (String) responseMap.get("imageUrl");
				imgUrl = StringUtils.toSafeString((Object) imgUrl);
			}

			if (callback != null) {
				callback.onResult(imgUrl, response);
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
