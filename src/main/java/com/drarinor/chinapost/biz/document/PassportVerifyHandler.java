/*
 * Interprets a passport verification reply for a LaissezPasserCallback. On RSP_OK, it reads the
 * result code and failure reason. A passing result is downgraded to 0 when the returned surname or
 * given name differs, ignoring case, from the held LaissezPasser. The outcome is reported via
 * onResultCode, while other codes are passed whole to onResponse.
 */
package com.drarinor.chinapost.biz.document;

import com.drarinor.applib.util.NumberUtil;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.biz.document.LaissezPasserBiz.LaissezPasserCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.Map;

class PassportVerifyHandler extends EmptyCallback {
	final LaissezPasserBiz manager;
	final LaissezPasser passport;
	final LaissezPasserCallback callback;
	
	PassportVerifyHandler(LaissezPasserBiz biz, LaissezPasser pass, LaissezPasserCallback callback) {
		this.manager = biz;
		this.passport = pass;
		this.callback = callback;
	}

	
	@Override
	public void onFailure(BaseResponse errorRsp) {
		super.onFailure(errorRsp);
		switch (errorRsp.getCode()) {
		case RSP_OK:
			Map<String, Object> result = errorRsp.getData();
			// Absent keys leave these as empty strings, so a reply without names fails the name
			// check unless the passport's own names are empty.
			String resultText = "", returnedLastName = "", returnedFirstName = "";
			String failReason = "";
			if (result.containsKey("result")) {
				resultText = (String) result.get("result");
			}
			// The key looked up is exactly "failReson".
			if (result.containsKey("failReson")) {
				failReason = (String) result.get("failReson");
			}
			if (result.containsKey("passName")) {
        String passName = (String) result.get("passName");
      }
			if (result.containsKey("passNameX")) {
				returnedLastName = (String) result.get("passNameX");
			}
			if (result.containsKey("passNameM")) {
				returnedFirstName = (String) result.get("passNameM");
			}
			// A missing or non-numeric result is parsed with the default 0. For example, a result
			// of "1" with names ZHANG/zhang and SAN/San passes, leaving res 1 and an empty reason.
			int res = NumberUtil.parseInt(resultText, 0);
			// a successful check still fails when the returned surname or given name differs from the passport
			if (res == 1) {
				if (!passport.getLastName().equalsIgnoreCase(returnedLastName)) {
					failReason = "证件人姓氏不符";
					res = 0;
				} else if (!passport.getFirstName().equalsIgnoreCase(returnedFirstName)) {
					failReason = "证件人名字不符";
					res = 0;
				}
			}
			if (callback != null) {
				callback.onResultCode(res, failReason);
			}
			break;
		default:
			if (callback != null) {
				callback.onResponse(errorRsp);
			}
			break;
		}
	}
}
