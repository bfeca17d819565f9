/*
 * Acts on the renewal eligibility check: after passing the response to the base class and closing
 * the wait dialog, RSP_OK opens the can-handle dialog when canHandler is "1" and otherwise lists
 * the emsSites from the data; other codes toast the server message.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.List;
import java.util.Map;

/**
 * 检查申请条件
 *
 */

class RenewCheckCallback extends EmptyCallback {
	final LaissezPasserRenewPresenter owner;
	final int _wId;
	
	RenewCheckCallback(LaissezPasserRenewPresenter presenter, int wId) {
		owner = presenter;
		_wId = wId;
	}
	
	@Override
	public void onFailure(BaseResponse rsp) {
		super.onFailure(rsp);
		
		owner.activity.dismissMessageDialog(_wId);
		
		switch(rsp.getCode()) {
		case RSP_OK: {
			Map<String, Object> map = rsp.getData();
			String s = (String)map.get("canHandler");
			if("1".equals(s)) { // 可办理
				owner.activity.showCanHandleDialog();
			} else { // 不可办理，显示网点
				List sites = (List) map.get("emsSites");
				owner.activity.showEmsSites(sites);
			}
		} break;
		default:
			ToastUtils.showToast(rsp.getMsg());
		}
	}
	
	
	
}
