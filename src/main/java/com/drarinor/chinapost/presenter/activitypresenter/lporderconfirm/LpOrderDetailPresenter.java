/*
 * Fetches one order's detail through OrderBiz and turns the response into view calls.
 * loadLpOrderDetail starts the query with a callback given this presenter, and handleResponse maps
 * each response code to showing the detail, a network error, or a login redirect. attachView swaps
 * in a Context-built OrderBiz, affecting only later calls.
 */
package com.drarinor.chinapost.presenter.activitypresenter.lporderconfirm;

import android.content.Context;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LpOrderDetail;
import com.drarinor.chinapost.biz.orderbiz.OrderBiz;
import com.drarinor.chinapost.presenter.AccountPresenter;
import com.drarinor.chinapost.view.activity.order.LpOrderDetailView;

import java.util.Map;

public class LpOrderDetailPresenter extends AccountPresenter {
    private LpOrderDetailView view;
    private OrderBiz orderBiz;

    public LpOrderDetailPresenter(LpOrderDetailView view) {
        this.view = view;
        this.orderBiz = new OrderBiz(view);
    }

    public void loadLpOrderDetail(String orderId){
        LpOrderDetailCallback callback = new LpOrderDetailCallback(this);
        orderBiz.queryOrderDetail("1", orderId, callback);
    }

    protected void handleResponse(BaseResponse rsp) {
        switch (rsp.getCode()) {
            case RSP_OK:
                Map<String, Object> o = rsp.getData();
                // When an OK response carries no data, the view gets no call at all.
                if (null != o) {
                    LpOrderDetail lpOrderDetail = orderBiz.getOrderDetail(o);
                    if (null != lpOrderDetail) {
                        view.showOrderDetail(lpOrderDetail);
                    }else{
                        view.showNetworkError();
                    }
                }
                break;
            case RSP_TIMEOUT:
                view.showNetworkError();
                break;
            case RSP_TOKEN:
                goToLogin(view);
                break;
            case RSP_NET:
                view.showNetworkError();
                break;
            // Any other code is ignored, leaving the view unchanged.
            default:
                break;
        }
    }
    public void attachView(Context context) {
        this.orderBiz = new OrderBiz(context);
    }

    public String getOrderText(String amount){
            return orderBiz.formatAmount(amount);
    }

    public int getPathCode(){
        return OrderBiz.OrderPath.ORDER_DETAIL.getCode();
    }
}
