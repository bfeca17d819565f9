/*
 * Receives the outcome of submitting a pay-confirm order and manages two dialogs: the submit
 * dialog whose id is passed in, and a status-update dialog opened here. For a type "9" order,
 * success stamps the first returned sub-order id onto the pre-order and opens the pay-success
 * screen. Failures are shown as toasts.
 */
package com.drarinor.chinapost.presenter.activitypresenter.lporderconfirm;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.BaseSubmitOrder2;
import com.drarinor.chinapost.bean.IdCardPostPreOrder;
import com.drarinor.chinapost.biz.orderbiz.OrderBiz;

class OrderPayConfirmCallback implements OrderBiz.OrderCallback{
    /**
     * Id of the status-update dialog opened in onStatus. It stays 0 if that dialog was never
     * shown, and onResultWithOrder dismisses whatever id it holds.
     */
    public int dialogId;

    final int loadingId;
    final OrderPayConfirmPresenter presenter;
    OrderPayConfirmCallback(OrderPayConfirmPresenter presenter, int id){
        this.presenter = presenter;
        loadingId = id;
    }

    @Override
    public void onResult(boolean isSubmit, String message) {
        presenter.activity.dismissMessageDialog(loadingId);
        if (!isSubmit){
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void onStatus(boolean isSubmit, String message) {
        presenter.activity.dismissMessageDialog(loadingId);
        if (isSubmit){
            dialogId = presenter.activity.showMessageDialog(false,
                    presenter.activity.getString(R.string.epo_activity_order_confirm_update_status));
        }
    }

    @Override
    public void onTokenExpired(String message) {
        presenter.activity.dismissMessageDialog(loadingId);
        presenter.goToLogin(presenter.activity);
    }


    @Override
    public void onResultWithOrder(boolean isSubmit, String message, BaseSubmitOrder2 orderSubmitRsp) {
                presenter.activity.dismissMessageDialog(dialogId);
        if (isSubmit){
            switch (presenter.orderType){
                case "9":
                    // The response must carry at least one sub-order id, and only the first is
                    // used.
                    String subOrderId = orderSubmitRsp.getSubOrderIds().get(0);
                    IdCardPostPreOrder idCard = (IdCardPostPreOrder)presenter.order;
                    idCard.setSubOrderId(subOrderId);
                    presenter.activity.openPaySuccess(presenter.orderType, idCard);
                    break;
            }

        }else{
            ToastUtils.showToast(message);
        }

    }

}
