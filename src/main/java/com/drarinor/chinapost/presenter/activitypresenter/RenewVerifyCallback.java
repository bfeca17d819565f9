/*
 * Handles the result of one step in the pass verification chain started by
 * LpPreOrdersConfirmPresenter.verifyLaissezPassers. The orders field holds the pre-orders still to
 * verify, whose head is the one just checked. The selectedOrders field holds every chosen order
 * that goes on to the confirm page. A status other than 0, or a response, drops the head and
 * resumes the chain; status 0 stops it.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LaissezPasser4Renew;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.biz.document.LaissezPasserBiz;

import java.util.List;

class RenewVerifyCallback implements LaissezPasserBiz.LaissezPasserCallback {
    final LpPreOrdersConfirmPresenter owner;
    final int requestId;
    final LaissezPasser4Renew renew;
    final List orders;
    final List selectedOrders;

    RenewVerifyCallback(LpPreOrdersConfirmPresenter lpPreOrdersConfirmPresenter, int i, LaissezPasser4Renew laissezPasser4Renew, List list, List list2) {
        this.owner = lpPreOrdersConfirmPresenter;
        this.requestId = i;
        this.renew = laissezPasser4Renew;
        this.orders = list;
        this.selectedOrders = list2;
    }

    @Override
    public void onResultCode(int i, String str) {
        this.owner.activity.dismissMessageDialog(this.requestId);
        // With status 0 the reason is shown and stored on the pass, and the chain ends without
        // calling goToOrderConfirm.
        if (i == 0) {
            ToastUtils.showToast(this.owner.activity.getString(R.string.epo_lp_invalid_tip, this.renew.getName(), str));
            this.renew.setValidFailRsn(str);
            this.renew.setValidStat(i);
            LpPreOrder lpPreOrder = (LpPreOrder) this.orders.get(0);
            // Removing and re-adding moves the updated order to the end of the full list; for
            // example, [A, B, C] with A checked becomes [B, C, A].
            this.selectedOrders.remove(lpPreOrder);
            lpPreOrder.setLp(this.renew);
            this.selectedOrders.add(lpPreOrder);
            return;
        }
        this.renew.setValidStat(i);
        LpPreOrder lpPreOrder = (LpPreOrder) this.orders.get(0);
        this.selectedOrders.remove(lpPreOrder);
        lpPreOrder.setLp(this.renew);
        this.selectedOrders.add(lpPreOrder);
        this.orders.remove(0);
        this.owner.verifyLaissezPassers(this.selectedOrders, this.orders);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        this.owner.activity.dismissMessageDialog(this.requestId);
        // A response here is only logged. The order stays in the full list with its status
        // unchanged, and the chain moves on to the next order.
        AppLogger.error(LpPreOrdersConfirmPresenter.TAG, this.renew.getName() + "的证件验证失败：" + baseResponse.getMsg());
        this.orders.remove(0);
        this.owner.verifyLaissezPassers(this.selectedOrders, this.orders);
    }
}
