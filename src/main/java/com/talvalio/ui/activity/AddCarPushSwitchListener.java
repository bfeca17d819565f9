/*
 * Handles the add-car push switch: each toggle records an analytics event, sets the switch state,
 * shows or hides the cellphone input and lets the activity recompute its footer.
 */
package com.talvalio.ui.activity;

import android.view.View;

import com.drarinor.applib.widget.thirdparty.SwitchView;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;

/**
 * 添加车辆页推送开关监听器
 */
class AddCarPushSwitchListener implements SwitchView.OnSwitchListener {

   final AddCarActivity activity;

   AddCarPushSwitchListener(AddCarActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onSwitchOn(View buttonView) {
       AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_add_car_switch_push_on));
       ((SwitchView) buttonView).setOpened(true);
       // The phone layout is visible only while push is on, and updateFooterVisibility runs after
       // it so the footer is decided against the new layout state.
       activity.cellphoneLayout.setVisibility(View.VISIBLE);
       activity.updateFooterVisibility();
   }

   @Override
   public void onSwitchOff(View buttonView) {
       AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_add_car_switch_push_off));
       ((SwitchView) buttonView).setOpened(false);
       activity.cellphoneLayout.setVisibility(View.GONE);
       activity.updateFooterVisibility();
   }
}
