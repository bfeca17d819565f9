/*
 * Handles the result of a delivery-address request that was made with a wait dialog open, and
 * closes the dialog with the stored request id on both paths. On success it shows the first
 * default address in the list, or null when none is marked default, with flag true. On failure it
 * toasts the message and shows the address manager's locally loaded default with flag false.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.biz.address.AddressManager;
import com.drarinor.chinapost.biz.callback.ListCallback;

import java.util.Iterator;
import java.util.List;

class DeliveryAddressCallback implements ListCallback<DeliveryAddress> {
    final LaissezPasserRenewPresenter presenter;
    final int requestId;
    final AddressManager addressBiz;

    DeliveryAddressCallback(LaissezPasserRenewPresenter laissezPasserRenewPresenter, int i, AddressManager addressManager) {
        this.presenter = laissezPasserRenewPresenter;
        this.requestId = i;
        this.addressBiz = addressManager;
    }

    @Override
    public void onSuccess(List<DeliveryAddress> list) {
        this.presenter.activity.dismissMessageDialog(this.requestId);
        Iterator it = list.iterator();
        DeliveryAddress deliveryAddress = null;
        // The loop stops at the first default, so when several are marked default the earliest in
        // list order wins, and an empty list leaves null.
        while (it.hasNext()) {
            DeliveryAddress address = (DeliveryAddress) it.next();
            if (address.isDefault()) {
                deliveryAddress = address;
                break;
            }
        }
        this.presenter.activity.showDeliveryAddress(deliveryAddress, true);
    }

    @Override
    public void onFailure(BaseResponse baseResponse) {
        this.presenter.activity.dismissMessageDialog(this.requestId);
        ToastUtils.showToast(baseResponse.getMsg());
        DeliveryAddress loadDefaultAddress = this.addressBiz.loadDefaultAddress();
        this.presenter.activity.showDeliveryAddress(loadDefaultAddress, false);
    }
}
