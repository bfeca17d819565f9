/*
 * Applies the result of a set-default request to the address list: success marks the address
 * default locally and refreshes the adapter, failure toasts the message and clears the adapter's
 * default.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.biz.callback.ObjectCallback;

/**
 * 设置默认地址
 */

class SetDefaultAddressCallback implements ObjectCallback<Boolean> {
	final SelectDeliveryAddrPresenter owner;
	final int _wId;
	
	final DeliveryAddress address;
	
	SetDefaultAddressCallback(SelectDeliveryAddrPresenter presenter, int wId, DeliveryAddress addr) {
		owner = presenter;
		_wId = wId;
		address = addr;
	}
	
	@Override
	public void onResult(Boolean succ, BaseResponse rsp) {
		owner.activity.dismissMessageDialog(_wId);
		
		// The local flag is set only after the server confirms, and refreshDefaultState runs
		// before notifyDataSetChanged redraws the list.
		if(succ) {
			address.setDefault(true);
			owner.activity.addressAdapter.setDefaultAddress(address);
			owner.activity.refreshDefaultState();
			owner.activity.addressAdapter.notifyDataSetChanged();
		} else {
			ToastUtils.showToast(rsp.getMsg());
			owner.activity.addressAdapter.setDefaultAddress((DeliveryAddress) null);
		}
	}
	
}
