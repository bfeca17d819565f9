/*
 * Prepares a customer-service screen by hiding the phone block and keeping the content block laid
 * out but unseen. The choice between the two is left to a one-shot layout listener.
 */
package com.talvalio.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class CustomerServiceLayout {
    /**
     * Shared static result: -1 until the listener runs, then 1 or 2.
     */
    public static int layoutState = -1;
    public static void setupCustomerServiceLayout(Activity activity, ScrollView scrollView, RelativeLayout phoneLayout, RelativeLayout contentLayout) {
        phoneLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.INVISIBLE);
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new CustomerServiceLayoutListener(scrollView, activity, contentLayout, phoneLayout));
    }
}
