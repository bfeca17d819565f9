/*
 * Toggles urgent processing on the order confirm page, adding or removing the urgent fee from the
 * pay total and refreshing the pay types, the total and the urgent price text.
 */
package com.talvalio.ui.activity;

import android.content.Context;
import android.view.View;

import com.drarinor.applib.widget.thirdparty.SwitchView;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.http.network.OrderNetManager;

/**
 * 加急按钮切换监听器
 */
class OrderConfirmUrgentSwitchListener implements SwitchView.OnSwitchListener {

    final OrderConfirmActivity activity;

    OrderConfirmUrgentSwitchListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchOn(View buttonView) {
        AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_order_confirm_urgent_process));
        // When urgency is not allowed, the switch is forced back off and urgentErrorMsg is shown
        // instead.
        if (activity.canUrgent) {
            ((SwitchView) buttonView).setOpened(true);

            // The flag check stops a repeated on event from adding the fee twice: with payTotal
            // 100 and urgentFee 20, on gives 120 and off returns it to 100.
            if (OrderNetManager.UrgentFlag.NOT_URGENT == activity.urgentFlag) {
                activity.urgentFlag = OrderNetManager.UrgentFlag.URGENT;
                activity.payTotal += activity.urgentFee;
                activity.loadPayTypes();
                activity.bindTotal();
                activity.emergencyPriceText.setVisibility(View.VISIBLE);
            }
        } else {
            ((SwitchView) buttonView).setOpened(false);
            ToastUtils.showLongToast((Context) activity.activity, activity.urgentErrorMsg);
        }
    }

    @Override
    public void onSwitchOff(View buttonView) {
        ((SwitchView) buttonView).setOpened(false);
        // Unlike switching on, no analytics event is recorded here, and the fee is subtracted only
        // if it was added.
        if (OrderNetManager.UrgentFlag.URGENT == activity.urgentFlag) {
            activity.urgentFlag = OrderNetManager.UrgentFlag.NOT_URGENT;
            activity.payTotal -= activity.urgentFee;
            activity.loadPayTypes();
            activity.bindTotal();
            activity.emergencyPriceText.setVisibility(View.GONE);
        }
    }
}
