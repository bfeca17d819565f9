/*
 * Handles the order-detail response for OrderDetailActivityPresenter. It first closes the wait
 * dialog whose id was captured at request time. It then parses, fills and shows the order, shows
 * an empty view on error, or sends the user to login.
 */
package com.drarinor.chinapost.presenter.activitypresenter.lporderconfirm;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.OrderDetailBase;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.Map;

class OrderDetailActivityCallback extends EmptyCallback {
    final OrderDetailActivityPresenter presenter;
    final int loadingId;

    OrderDetailActivityCallback(OrderDetailActivityPresenter p, int id){
        super();
        presenter =p;loadingId = id;
    }

    @Override
    public void onFailure(BaseResponse loginRsp) {
        super.onFailure(loginRsp);
        presenter.activity.dismissMessageDialog(loadingId);
        switch (loginRsp.getCode()){
            case RSP_OK:
                Map<String, Object> data = loginRsp.getData();
                if (null != data){
                    // Process steps and lower details are filled in before showOrderDetail, so the
                    // activity receives a populated order. A null parse result toasts and shows
                    // the empty view, while null data shows nothing.
                    OrderDetailBase orderDetail = presenter.orderBiz.getOrderDetailBase(data);
                    if (null != orderDetail){
                        presenter.fillProcessDescs(orderDetail);
                        presenter.fillOtherDetails(orderDetail);
                        presenter.activity.showOrderDetail(orderDetail);
                    }else{
                        ToastUtils.showToast("订单详情数据解释失败");
                        presenter.activity.showEmptyView();
                    }
                }
                break;
            case RSP_TOKEN:
                presenter.goToLogin( presenter.activity);
                break;
            default:
                ToastUtils.showToast(loginRsp.getMsg());
                presenter.activity.showEmptyView();
        }
    }
}
