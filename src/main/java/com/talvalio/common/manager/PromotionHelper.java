/*
 * Wires promotions, looked up by key in ActivitesManager, to entry views and pop-up pages.
 * bindPromotionView and openPromotion pick the online or offline text and URL by login state.
 * showPromotionIfDue and showPromotionPage use a per-key time stored through SPManager to decide
 * when a pop-up is shown.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarinor.applib.util.DateUtil;
import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.task.ActivitiesLoadTask;
import com.talvalio.model.entity.Activities;
import com.talvalio.model.manager.ActivitesManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.activity.PromotionWebviewActivity;
import com.talvalio.util.ViolationUtils;

import java.util.Date;

/**
 * 活动入口与活动弹窗的辅助方法
 */
public class PromotionHelper {

  /**
   * As showTimes values, "1" shows the page only when the stored show time is not today or is
   * empty, and "0" shows it every time.
   */
  public static final String TRUE_FLAG = "1";
  public static final String FALSE_FLAG = "0";
  public static final String POSITION_KEY = "activityPosition";

  // 活动的key
  public static final String TAB1_KEY = "activity_tab1";
  public static final String VIOLATIONS_KEY = "activity_violations";
  public static final String HAS_VIOLATION_KEY = "activity_has_violation";
  public static final String NO_VIOLATION_KEY = "activity_no_violation";
  public static final String VIOLATION_CAN_AGENT_KEY = "activity_violation_can_agent";
  public static final String VIOLATION_NO_AGENT_KEY = "activity_violation_no_agent";

  /**
   * 绑定activity和view
   * @param activityKey  Activities KEY
   */
  public static void bindPromotionView(Context context, String activityKey, TextView textView, View container) {
    Activities activities = ActivitesManager.getActivites(activityKey);
    if(activities != null) {
      // Logged-in users see the online text and others the offline text; the arrow is hidden when
      // the matching URL or text is empty.
      if(UserManager.isLogined()) {
        textView.setText(activities.getContentOnLine());
        if(TextUtils.isEmpty(activities.getActivityUrlOnLine()) || TextUtils.isEmpty(activities.getContentOnLine())){
          // 线上没有url或内容配置信息，隐藏箭头
          container.findViewById(R.id.img_next).setVisibility(View.GONE);
        }
      } else {
        textView.setText(activities.getContentOffLine());
        if(TextUtils.isEmpty(activities.getActivityUrlOffLine()) || TextUtils.isEmpty(activities.getContentOffLine())){
          // 线下没有url或内容配置信息，隐藏箭头
          container.findViewById(R.id.img_next).setVisibility(View.GONE);
        }
      }
      // The entry is visible only when isShow is set, but the click listener is attached either
      // way.
      if(activities.getIsShow()){
        container.setVisibility(View.VISIBLE);
      } else {
        container.setVisibility(View.GONE);
      }
      container.setOnClickListener(new PromotionClickListener(context, activities));
    } else {
      container.setVisibility(View.GONE);
    }
  }

  /**
   * Reloads the promotion list instead of showing when the stored time is not today or showTimes
   * is "0"; an empty stored time becomes "0". Otherwise the page is shown if the activity is still
   * alive. An unknown key does nothing.
   */
  public static void showPromotionIfDue(Activity activity, String key, ActivitiesLoadTask.ActivitiesCallback defaultCallback) {
    Activities activities = ActivitesManager.getActivites(key);
    String cacheTime = SPManager.getCacheTimeString(key);
    if (TextUtils.isEmpty(cacheTime)) {
      cacheTime = "0";
    }
    if (activities != null) {
      if (DateUtil.isNotToday(ViolationUtils.CastUtils.toLongOrDefault(cacheTime, new Date().getTime()))
          || activities.getShowTimes().equals(FALSE_FLAG)) {
        // 更新活动列表
        new ActivitiesLoadTask(activity, key, defaultCallback).execute();
      } else {
        // 显示
        if (!activity.isFinishing()) {
          showPromotionPage(activity, activities, key, cacheTime);
        }
      }
    }
  }

  /**
   * 弹窗活动
   */
  public static void showPromotionPage(Activity activity, Activities activities, String key, String cacheTime) {
    // Does nothing while PromotionWebviewActivity.isVisible is true or when either argument is
    // null.
    if (activities != null && activity != null && !PromotionWebviewActivity.isVisible) {
      String showTimes = activities.getShowTimes();
      long now = new Date().getTime();
      boolean shouldShow;
      // With showTimes "1", a stored time that is not today, or an empty one, shows the page and
      // saves now as the new time. For example, stored yesterday shows and stores now; stored
      // earlier today shows nothing.
      if ((showTimes.equals(TRUE_FLAG) && DateUtil.isNotToday(ViolationUtils.CastUtils.toLongOrDefault(cacheTime, now)))
          || (showTimes.equals(TRUE_FLAG) && TextUtils.isEmpty(cacheTime))) {  // 每日弹窗
        SPManager.putCacheTimeString(key, now + "");
        shouldShow = true;
      } else {
        shouldShow = false;
      }
      // showTimes "0" forces the page without touching the stored time.
      if (showTimes.equals(FALSE_FLAG)) {  //每次弹窗
        shouldShow = true;
      }
      String activityUrl;
      if(UserManager.isLogined()){
        activityUrl = activities.getActivityUrlOnLine();
      } else {
        activityUrl = activities.getActivityUrlOffLine();
      }

      //友盟统计
      String umEvent = activities.getUmengEvent();
      // The analytics event is recorded even when the page is not opened below.
      if (!TextUtils.isEmpty(umEvent)) {
        AnalyticsHelper.recordEvent(umEvent);
      }
      if (!TextUtils.isEmpty(activityUrl) && shouldShow && activities.getIsShow() && !activity.isFinishing()) {
        WebviewManager.openPromotionWebView(activity, activityUrl, false, true);
      }
    }
  }

  /**
   * 点击弹窗活动
   */
  public static void openPromotion(Activity activity, Activities activities) {
    // Opens the URL for the current login state in a plain web view after recording the event. An
    // empty URL opens nothing, and isShow is not checked.
    if (activities != null) {
      String activityUrl;
      if(UserManager.isLogined()){
        activityUrl = activities.getActivityUrlOnLine();
      } else {
        activityUrl = activities.getActivityUrlOffLine();
      }

      //友盟统计
      String umEvent = activities.getUmengEvent();
      if (!TextUtils.isEmpty(umEvent)) {
        AnalyticsHelper.recordEvent(umEvent);
      }
      if (!TextUtils.isEmpty(activityUrl)) {
        WebviewManager.openWebView(activity, activityUrl);
      }
    }
  }
}
