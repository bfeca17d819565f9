/*
 * Shows the delivery address list once the server answers, sorted by the presenter; on failure it
 * falls back to addresses loaded from addressBiz, except after a token error, which sends the user
 * to login and finishes the screen.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.net.protocol.ProtocolCode;

import java.util.List;

/**
 * 获取收货地址列表
 *
 */

class DeliveryAddressListCallback implements ListCallback<DeliveryAddress> {
	final SelectDeliveryAddrPresenter owner;
	final int _wId;
	
	DeliveryAddressListCallback(SelectDeliveryAddrPresenter presenter, int wId) {
		owner = presenter;
		_wId = wId;
	}
	
	@Override
	public void onSuccess(List<DeliveryAddress> addresses) {
		owner.activity.dismissMessageDialog(_wId);
		// Both the success and fallback paths go through sortAddresses, so the list order is the
		// same either way.
		List<DeliveryAddress> list = owner.sortAddresses(addresses);
		owner.activity.showAddresses(list);
	}

	@Override
	public void onFailure(BaseResponse rsp) {
		owner.activity.dismissMessageDialog(_wId);
		
		ToastUtils.showToast(rsp.getMsg());
		if(rsp.getCode() == ProtocolCode.RSP_TOKEN) {
			owner.goToLogin(owner.activity);
			owner.activity.finish();
		} else { // 显示缓存
			List<DeliveryAddress> addresses = owner.addressBiz
					.loadDeliveryAddresses();
			
			List<DeliveryAddress> list = owner.sortAddresses(addresses);
			owner.activity.showAddresses(list);
		}
	}
	
}
