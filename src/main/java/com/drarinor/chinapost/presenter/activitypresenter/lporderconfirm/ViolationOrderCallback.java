/*
 * Relays order submission events for a violation list to ViolationOrderPresenter's view, first
 * writing each returned sub-order id onto the matching violation.
 */
package com.drarinor.chinapost.presenter.activitypresenter.lporderconfirm;

import com.drarinor.chinapost.bean.BaseSubmitOrder2;
import com.drarinor.chinapost.bean.Violation;
import com.drarinor.chinapost.bean.ViolationListHolder;
import com.drarinor.chinapost.biz.orderbiz.OrderBiz;

class ViolationOrderCallback implements OrderBiz.OrderCallback {
    final ViolationOrderPresenter presenter;
    final ViolationListHolder violationOrder;
    ViolationOrderCallback(ViolationOrderPresenter presenter, ViolationListHolder violation){
        this.presenter = presenter;
        this.violationOrder = violation;
    }

    @Override
    public void onResultWithOrder(boolean isSubmit, String message,
                                  BaseSubmitOrder2 orderSubmitRsp) {
        // Ids are paired with violations by position, so the response may not hold more ids than
        // the list has entries. With ids A and B and three violations, the third is left
        // unchanged.
        int i = 0;
        for (String orderId : orderSubmitRsp.getSubOrderIds()) {
            Violation wz = violationOrder.getViolations().get(i++);
            wz.setOrderId(orderId);
        }
        presenter.view.onOrderSuccess(violationOrder.getViolations());
    }

    @Override
    public void onResult(boolean isSubmit, String message) {
        presenter.view.onSubmitResult(isSubmit, message);
    }

    @Override
    public void onStatus(boolean isSubmit, String message) {
        presenter.view.onStatusUpdateResult(isSubmit, message);
    }

    @Override
    public void onTokenExpired(String message) {
        // The failure is reported to the view before redirecting to login.
        presenter.view.onSubmitResult(false, message);
        presenter.goToLogin(presenter.view);
    }

}
