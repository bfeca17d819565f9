/*
 * After the first layout pass, decides once whether a scroll view plus a content block fit on one
 * screen. It shows the content block if they fit and the phone block if not, and records 2 or 1 in
 * CustomerServiceLayout.layoutState.
 */
package com.talvalio.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarinor.applib.util.DensityUtil;
import com.talvalio.R;
import com.talvalio.model.manager.AppBaseSettingManager;

final class CustomerServiceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ScrollView scrollView;
    final Activity activity;

    final RelativeLayout contentLayout;

    final RelativeLayout phoneLayout;

    private int lastLayoutHeight;
    CustomerServiceLayoutListener(ScrollView scrollView, Activity activity, RelativeLayout contentLayout, RelativeLayout phoneLayout) {
        this.scrollView = scrollView;
        this.activity = activity;
        this.contentLayout = contentLayout;
        this.phoneLayout = phoneLayout;
    }

    @TargetApi(16)
    @Override
    public void onGlobalLayout() {
        // Unregistering first makes this a one-shot check, and the older method name is used only
        // below API 16.
        if (Build.VERSION.SDK_INT < 16) {
            scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        int height = scrollView.getMeasuredHeight();
        // Usable height is the screen height less 70dp; for example, 1920 px minus 210 px at
        // density 3 gives 1710.
        int screenHeight = DensityUtil.getScreenHeight(activity) - DensityUtil.dpToPx(activity, 70f);
        // The content block must be INVISIBLE rather than GONE beforehand so that this reads its
        // laid-out height.
        lastLayoutHeight = contentLayout.getHeight();

        // layoutState: 2 = 内容在一个页面内显示, 1 = 需要两个页面
        if (screenHeight > height + lastLayoutHeight) {
            phoneLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            CustomerServiceLayout.layoutState = 2;
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
            CustomerServiceLayout.layoutState = 1;
        }
        if (CustomerServiceLayout.layoutState == 1) {
            TextView customerServicePhoneNumber = (TextView) phoneLayout.findViewById(R.id.tv_customerServicePhoneNumber);
            if (customerServicePhoneNumber != null) {
                customerServicePhoneNumber.setText(AppBaseSettingManager.getSecondCustomerServicePhoneNumber());
            }
        } else {
            TextView customerServicePhoneNumber = (TextView) phoneLayout.findViewById(R.id.tv_customerServicePhoneNumber);
            if (customerServicePhoneNumber != null) {
                customerServicePhoneNumber.setText(AppBaseSettingManager.getSecondCustomerServicePhoneNumber());
            }
        }
    }
}
