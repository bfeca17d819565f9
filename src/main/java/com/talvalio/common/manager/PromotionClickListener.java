/*
 * Click listener that PromotionHelper.bindPromotionView attaches to a promotion entry; it opens
 * that promotion via openPromotion and casts its context to Activity, so it must be one.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talvalio.model.entity.Activities;

final class PromotionClickListener implements View.OnClickListener {
  final Context context;
  final Activities activities;

  PromotionClickListener(Context context, Activities activities) {
    this.context = context;
    this.activities = activities;
  }

  @Override
  public void onClick(View v) {
    PromotionHelper.openPromotion((Activity) context, activities);
  }
}
