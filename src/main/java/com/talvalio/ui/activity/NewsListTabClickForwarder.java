/*
 * Redirects a click on a tab's inner view to its parent ViewGroup through performClick, so the
 * parent's click handling runs instead.
 */
package com.talvalio.ui.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * 选项卡点击转发器
 */
class NewsListTabClickForwarder implements View.OnClickListener {

   final NewsListActivity activity;

   NewsListTabClickForwarder(NewsListActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onClick(View view) {
       ViewGroup parent = (ViewGroup) view.getParent();
       parent.performClick();
   }

}
