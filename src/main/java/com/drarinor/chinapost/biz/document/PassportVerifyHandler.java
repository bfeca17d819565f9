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
			String res1 = "", res4 = "", resm = "";
			String failReason = "";
			if (result.containsKey("result")) {
				res1 = (String) result.get("result");
			}
			if (result.containsKey("failReson")) {
				failReason = (String) result.get("failReson");
			}
			if (result.containsKey("passName")) {
        String passName = (String) result.get("passName");
      }
			if (result.containsKey("passNameX")) {
				res4 = (String) result.get("passNameX");
			}
			if (result.containsKey("passNameM")) {
				resm = (String) result.get("passNameM");
			}
			int res = NumberUtil.parseInt(res1, 0);
			// a successful check still fails when the returned surname or given name differs from the passport
			if (res == 1) {
				if (!passport.getLastName().equalsIgnoreCase(res4)) {
					failReason = "证件人姓氏不符";
					res = 0;
				} else if (!passport.getFirstName().equalsIgnoreCase(resm)) {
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
