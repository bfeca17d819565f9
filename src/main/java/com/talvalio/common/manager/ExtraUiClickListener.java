/*
 * Closes a text tip built by OverlayManager.inflateTip when its button or its layer is clicked. It
 * removes the tip layer, clears the shared TipManager.showing flag, then calls the optional
 * dismiss callback.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.drarinor.applib.helper.TipManager;

final class ExtraUiClickListener implements View.OnClickListener {
  final ViewGroup parentGroup;
  final Activity activity;
  final TipManager.DismissCallback dismissCallback;

  ExtraUiClickListener(ViewGroup parentGroup, Activity activity, TipManager.DismissCallback dismissCallback) {
    this.parentGroup = parentGroup;
    this.activity = activity;
    this.dismissCallback = dismissCallback;
  }

  @Override
  public void onClick(View v) {
    // A null parentGroup means the layer sits on the window decor view. Either way it is found by
    // its marker id Integer.MAX_VALUE.
    if(parentGroup == null) {
      ViewGroup mWindowDecor = (ViewGroup)activity.getWindow().getDecorView();
      mWindowDecor.removeView(mWindowDecor.findViewById(Integer.MAX_VALUE)); // 根据id移除
    } else {
      parentGroup.removeView(parentGroup.findViewById(Integer.MAX_VALUE));
    }
    TipManager.showing = false;
    if(dismissCallback != null) {
      dismissCallback.onDismiss();
    }
  }
}
