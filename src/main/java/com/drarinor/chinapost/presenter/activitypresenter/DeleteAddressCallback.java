/*
 * After an address delete request, closes the wait dialog and either reloads the address list on
 * success or toasts the server message on failure.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.callback.ObjectCallback;

/**
 * 删除收货地址
 *
 */

class DeleteAddressCallback implements ObjectCallback<Boolean> {
	final SelectDeliveryAddrPresenter owner;
	final int _wId;
	
	DeleteAddressCallback(SelectDeliveryAddrPresenter presenter, int wId) {
		owner = presenter;
		_wId = wId;
	}
	
	@Override
	public void onResult(Boolean succ, BaseResponse rsp) {
		owner.activity.dismissMessageDialog(_wId);
		
		// succ is unboxed here, so callers must pass a non-null value.
		if(succ) {
			owner.activity.refreshAddresses();
		} else {
			ToastUtils.showToast(rsp.getMsg());
		}
	}
	
}
