/*
 * Builds full-size layers over an Activity, attached either to the window's decor view or to a
 * caller's ViewGroup, and fills them with images or an inflated text tip. Every layer gets the
 * marker id Integer.MAX_VALUE from setFullScreenParams, and every removal path finds it by that
 * id. The static TipManager.showing flag is shared with the close listeners: adding a layer raises
 * it, and removeExistingTip uses it to drop the previous layer before a new one is added. Image
 * methods go through showOverlay with a close button; tip methods go through inflateTip.
 */
package com.talvalio.common.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.applib.helper.TipManager;
import com.drarinor.applib.util.DensityUtil;
import com.talvalio.R;

import java.lang.reflect.Field;

/**
 *   提供显示全屏幕，迭加在Activity 窗口顶部之上，供两种使用：
 *   1、显示某个界面，和相关引导信息
 *   2、单纯的显示一个全屏图片，常用于引导等场景
 */
public class OverlayManager extends TipManager {

  /**
   * Pairs a drawable resource id with the layout params that place it; showImagesWithListener
   * turns each one into an ImageView.
   */
  public static class ImageSpec {
    FrameLayout.LayoutParams params;
    int resId;
    public ImageSpec(int resId, FrameLayout.LayoutParams params) {
      this.params = params;
      this.resId = resId;
    }
  }

  /**
   * 在activity顶部覆盖一个全屏幕的层
   * @param addCloseBtn      是否要在左上角增加一个关闭按钮，同时使用半透明背景
   * @param placeHolderHeight  在状态栏高度之外，顶部额外让出的高度。传0则不让出。传>0,则让出对应高度，可以用getActionBarSize来动态获取
   * @return 覆盖层
   */
  public static FrameLayout showOverlay(Activity activity, DismissCallback dismissCallback, boolean addCloseBtn, int placeHolderHeight) {
    // Layers go on the window's root decor view, above the activity content. The top padding set
    // below keeps the layer's children clear of the status bar height.
    ViewGroup mWindowDecor = (ViewGroup)activity.getWindow().getDecorView();

    final FrameLayout fullLayout = new FrameLayout(activity);

    setFullScreenParams(fullLayout);
    if(addCloseBtn) {
      fullLayout.setBackgroundResource(R.color.transparent30);
    } else {
      fullLayout.setBackgroundResource(android.R.color.transparent);
    }

    // Top padding is the status bar height plus placeHolderHeight, e.g. 48 + 112 = 160 px. A value
    // of 0 or below adds nothing.
    int paddingTop = OverlayManager.getStatusBarHeight2(activity);
    if(placeHolderHeight > 0) {
      paddingTop += placeHolderHeight;
    } else {
      // Only without a placeholder does the layer become clickable (setOnClickListener sets that
      // even for null), so it swallows touches. With a placeholder, touches reach the views below.
      fullLayout.setOnClickListener(null);
    }
    fullLayout.setPadding(0, paddingTop, 0, 0);

    // The close button sits top-left inside the padding, with 16dp padding on each side, and
    // closes through OverlayCloseListener.
    if(addCloseBtn) {
      ImageButton ib = new ImageButton(activity);
      FrameLayout.LayoutParams btnLp = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      btnLp.gravity = Gravity.TOP | Gravity.LEFT;
      ib.setLayoutParams(btnLp);
      int pad = DensityUtil.dip2px(activity, 16.0F);
      ib.setPadding(pad, pad, pad, pad);
      ib.setBackgroundResource(R.drawable.button_tip_close);
      ib.setImageResource(R.drawable.img_icon_close);
      View.OnClickListener onClickListener = new OverlayCloseListener(fullLayout, activity, dismissCallback);
      ib.setOnClickListener(onClickListener);
      fullLayout.addView(ib);
    }

    // Added last, the layer draws above everything already in the decor view. showing is raised so
    // the next show call removes it first.
    mWindowDecor.addView(fullLayout);
    showing = true;

    return fullLayout;
  }

  public static FrameLayout showOverlayDefault(Activity activity, DismissCallback dismissCallback, boolean addCloseBtn) {
    return showOverlay(activity, dismissCallback, addCloseBtn, 0);
  }

  /**
   * 显示全屏图片，叠加在窗口最顶部
   * @param res 图片所在资源id
   */
  public static void showFullScreenImage(Activity activity, int res) {
    removeExistingTip(activity, null);

    // The image fills the padded layer of a close-button overlay that has no dismiss callback.
    FrameLayout.LayoutParams imageCenterLp = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    OverlayManager.showImageOverlay(activity, imageCenterLp, res);

  }

  /**
   * 在带关闭按钮的半透明覆盖层上显示一个图片，点击关闭按钮后回调dismissCallback
   * @param res 图片所在资源id
   */
  public static void showImageWithListener(Activity activity, FrameLayout.LayoutParams layoutParams, int res, DismissCallback dismissCallback) {
    removeExistingTip(activity, null);

    FrameLayout fullLayout = showOverlayDefault(activity, dismissCallback, true /*addCloseBtn*/);

    ImageView view = new ImageView(activity);
    view.setLayoutParams(layoutParams);
    view.setImageResource(res);
    fullLayout.addView(view);
  }

  /**
   * 显示一个图片。
   *
   * @param res 图片所在资源id
   */
  public static void showImageOverlay(Activity activity, FrameLayout.LayoutParams layoutParams, int res) {
    showImageWithListener(activity, layoutParams, res, null);
  }

  /**
   * 在带关闭按钮的半透明覆盖层上同时显示多张图片。
   *
   * !!!注意，参数只接受按照从下至上的顺序 !!! 遇到null则不再继续添加
   */
  public static void showImagesWithListener(Activity activity, DismissCallback dismissCallback, ImageSpec... values) {
    removeExistingTip(activity, null);

    FrameLayout fullLayout = showOverlayDefault(activity, dismissCallback, true /*addCloseBtn*/);

    // Each spec becomes an ImageView added in argument order, so later specs draw above earlier
    // ones. The first null stops the loop, e.g. (a, null, b) shows only a.
    for(int n=0; n < values.length; n++) {
      if(values[n] == null) {
        break;
      }

      ImageView view = new ImageView(activity);
      view.setLayoutParams(values[n].params);
      view.setImageResource(values[n].resId);
      fullLayout.addView(view);
    }

  }

  public static void showImages(Activity activity, ImageSpec... values) {
    showImagesWithListener(activity, null, values);
  }

  /**
   * 显示文字提示信息。参考showTipInGroup和showTip
   * @param placeHolder  parentGroup为null时，在状态栏之外顶部额外让出的高度
   * @param parentGroup  提示所在的父容器，为null则覆盖在窗口上
   * @param iconId  图标
   * @param title   标题
   * @param tip    提示内容
   * @param btnText 按钮文字，为空则不显示按钮，点击覆盖层任意位置关闭
   */
  @SuppressLint("InflateParams")
  public static ViewGroup inflateTip(Activity activity,
                                     int placeHolder,
                                     ViewGroup parentGroup,
                                     int iconId,
                                     String title,
                                     String tip,
                                     String btnText,
                                     DismissCallback dismissCallback) {
    // Removes the previous tip from the container this tip will use: the decor view when
    // parentGroup is null, otherwise parentGroup.
    removeExistingTip(activity, parentGroup);

    final FrameLayout fullLayout;
    // Window case: the layer comes from showOverlay without a close button, with placeHolder as
    // extra top space and no callback of its own.
    if(parentGroup == null) {
      fullLayout = showOverlay(activity, null /*dismissCallback*/, false /*addCloseBtn*/, placeHolder);
    } else {
      // Group case: a bare full-size layer with the marker id is added to parentGroup, without
      // status bar padding. showing is raised by hand because showOverlay is skipped.
      fullLayout = new FrameLayout(activity);
      setFullScreenParams(fullLayout);
      parentGroup.addView(fullLayout);
      showing = true;
    }
    // Inflated with no parent, so layout_ attributes on the layout's root are ignored when it is
    // added to the layer.
    ViewGroup extraView = (ViewGroup)LayoutInflater.from(activity).inflate(R.layout.vg_tipmanager_extra_ui, null);

    ImageView iv = (ImageView)extraView.findViewById(R.id.iv_extra_ui);
    if(iconId > 0) {
      iv.setImageResource(iconId);
    }
    // One listener serves either the button or the whole layer, and removes the layer from the
    // same container chosen above.
    ExtraUiClickListener extraUiClickListener = new ExtraUiClickListener(parentGroup, activity, dismissCallback);

    TextView titleView = (TextView)extraView.findViewById(R.id.tv_extra_ui_title);
    if(TextUtils.isEmpty(title)) {
      titleView.setVisibility(View.GONE);
    } else {
      titleView.setText(title);
    }
    TextView msgView = (TextView)extraView.findViewById(R.id.tv_extra_ui_msg);
    if(TextUtils.isEmpty(tip)) {
      msgView.setVisibility(View.GONE);
    } else {
      msgView.setText(tip);
    }

    final Button btn = (Button)extraView.findViewById(R.id.btn_extra_ui);
    // With no button text, the button is hidden and a tap anywhere on the layer closes the tip;
    // otherwise only the button closes it.
    if(TextUtils.isEmpty(btnText)) {
      btn.setVisibility(View.GONE);
      fullLayout.setOnClickListener(extraUiClickListener);
    } else {
      btn.setText(btnText);
      btn.setOnClickListener(extraUiClickListener);
    }
    fullLayout.addView(extraView);

    return extraView;

  }

  /**
   * 在窗口上显示文字提示信息。btnText为空时，点击任意位置关闭提示
   *
   * @param placeHolder  占位，用于让在上方有空间显示弹出提示
   * @param iconId  图标
   * @param title   标题
   * @param tip    提示内容
   * @param btnText 按钮文字
   */
  public static ViewGroup showTip(Activity activity, int placeHolder,
                                  int iconId, String title, String tip, String btnText, DismissCallback dismissCallback) {
    return inflateTip(activity, placeHolder, null, iconId, title, tip, btnText, dismissCallback);
  }

  /**
   * 在指定父容器中显示文字提示信息。参考showTip
   *
   * @param parentGroup  提示所在的父容器
   * @param iconId  图标
   * @param title   标题
   * @param tip    提示内容
   * @param btnText 按钮文字
   */
  public static ViewGroup showTipInGroup(Activity activity,
                                         ViewGroup parentGroup,
                                         int iconId,
                                         String title,
                                         String tip,
                                         String btnText,
                                         DismissCallback dismissCallback) {
    // The -1 placeholder is read only when parentGroup is null, and there it adds no extra top
    // space.
    return inflateTip(activity, -1, parentGroup, iconId, title, tip, btnText, dismissCallback);
  }


  /**
   * Reads the platform's internal status_bar_height dimen id by reflection and converts it to
   * pixels with this context's resources. Any failure is printed and 0 is returned.
   */
  public static int getStatusBarHeight2(Context activity) {
    int statusHeight = 0;
    try {
      Class<?> c = Class.forName("com.android.internal.R$dimen");
      Object o = c.newInstance();
      Field field = c.getField("status_bar_height");
      int i = Integer.parseInt(field.get(o).toString());
      statusHeight = activity.getResources().getDimensionPixelSize(i);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return statusHeight;
  }

  /**
   * @return height or -1 if not found.
   */
  public static int getActionBarSize(Context context) {
    // Converts the theme's actionBarSize to whole pixels with the display metrics. The -1 result,
    // passed to showOverlay as a placeholder, adds no space.
    TypedValue tv = new TypedValue();
    if(context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
      return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
    }
    return -1;
  }

  /**
   * Gives the layer MATCH_PARENT in both directions plus the marker id, and returns the params
   * already set on it.
   */
  private static ViewGroup.LayoutParams setFullScreenParams(FrameLayout fullLayout) {
    final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    fullLayout.setLayoutParams(lp);
    fullLayout.setId(Integer.MAX_VALUE);  // 设置自己id。后续根据此id移除
    return lp;
  }

  public static FrameLayout.LayoutParams newWrapLayoutParams() {
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    return lp;
  }



  /////////// private methods
  private static void removeExistingTip(Activity activity, ViewGroup parentGroup) {
    // Acts only while showing is true; since the listeners reset the flag on close, a layer
    // already closed is not looked up again.
    if(showing) {
      // 先将老的如果存在，去掉
      if(parentGroup == null) {
        ViewGroup mWindowDecor = (ViewGroup)activity.getWindow().getDecorView();
        mWindowDecor.removeView(mWindowDecor.findViewById(Integer.MAX_VALUE));
      } else {
        parentGroup.removeView(parentGroup.findViewById(Integer.MAX_VALUE));
      }
      showing = false;
    }
  }
}
