/*
 * Handles the close button that OverlayManager.showOverlay adds. It empties and hides the layer,
 * removes the view with marker id Integer.MAX_VALUE from the window decor view, clears
 * TipManager.showing, then calls the optional dismiss callback.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarinor.applib.helper.TipManager;

final class OverlayCloseListener implements View.OnClickListener {
  final FrameLayout fullLayout;
  final Activity activity;
  final TipManager.DismissCallback dismissCallback;

  OverlayCloseListener(FrameLayout fullLayout, Activity activity, TipManager.DismissCallback dismissCallback) {
    this.fullLayout = fullLayout;
    this.activity = activity;
    this.dismissCallback = dismissCallback;
  }

  @Override
  public void onClick(View v) {
    fullLayout.removeAllViews();
    fullLayout.setVisibility(View.GONE);
    ViewGroup mWindowDecor = (ViewGroup)activity.getWindow().getDecorView();
    mWindowDecor.removeView(mWindowDecor.findViewById(Integer.MAX_VALUE)); // 根据id移除
    // Reset here so the next removeExistingTip call does not look this layer up again.
    TipManager.showing = false;
    if(dismissCallback != null) {
      dismissCallback.onDismiss();
    }
  }
}
