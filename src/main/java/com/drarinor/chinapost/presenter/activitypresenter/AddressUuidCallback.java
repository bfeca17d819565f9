/*
 * Finishes saving a delivery address once the server answers with its uuid: it closes the wait
 * dialog, then hands the address back to the activity in most outcomes. An error code other than
 * RSP_OK shows the server message instead, and a token error also sends the user to the login
 * screen.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import android.text.TextUtils;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.ProtocolCode;

class AddressUuidCallback implements ObjectCallback<String> {
	final AddAddressPresenter owner;
	final int _wId;
	
	final DeliveryAddress address;
	
	AddressUuidCallback(AddAddressPresenter presenter, 
			int wId, DeliveryAddress addr) {
		owner = presenter;
		_wId = wId;
		address = addr;
	}
	
	@Override
	public void onResult(String model, BaseResponse rsp) {
		owner.activity.dismissMessageDialog(_wId);
		
		// A non-empty uuid wins even when rsp carries an error code; a null rsp with no uuid falls
		// to the last branch.
		if(!TextUtils.isEmpty(model)) {
			address.setUuId(model);
			owner.activity.returnResult(address);
		} else if(rsp != null && rsp.getCode() != ProtocolCode.RSP_OK) {
			ToastUtils.showToast(rsp.getMsg());
			if(rsp.getCode() == ProtocolCode.RSP_TOKEN) {
				owner.goToLogin(owner.activity);
			}
		} else { // 未返回uuid：直接回调地址
			owner.activity.returnResult(address);
		}
	}
	
}
