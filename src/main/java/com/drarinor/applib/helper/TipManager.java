package com.drarinor.applib.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.drarinor.applib.AppResources;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DensityUtil;

public class TipManager {
	protected static final String TAG = TipManager.class.getSimpleName();
	private static final int TIP_VIEW_ID = Integer.MAX_VALUE;
	public static boolean showing = false;

	public interface DismissCallback {
		void onDismiss();
	}

	public static void removeTip(Activity activity) {
		if (activity == null) {
			showing = false;
			return;
		}
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		View tipView = decorView.findViewById(Integer.MAX_VALUE);
		removeTipView(decorView, tipView);
	}

	public static void removeTip(ViewGroup container) {
		if (container == null) {
			showing = false;
			return;
		}
		View tipView = container.findViewById(Integer.MAX_VALUE);
		removeTipView(container, tipView);
	}

	public static void removeTipView(ViewGroup container, View tipView) {
		if (tipView == null) {
			showing = false;
			return;
		}
		if (container == null) {
			ViewGroup parentView = (ViewGroup) tipView.getParent();
			parentView.removeView(tipView);
		} else {
			container.removeView(tipView);
		}
		showing = false;
	}

	public static View attachTipView(View contentView, View tipLayout) {
		if (contentView == null || tipLayout == null) {
			return null;
		}
		tipLayout.setId(Integer.MAX_VALUE);
		if (tipLayout.getParent() != null) {
			((ViewGroup) tipLayout.getParent()).removeView(tipLayout);
		}
		if (contentView.getParent() instanceof FrameLayout) {
			tipLayout.setLayoutParams(contentView.getLayoutParams());
			((FrameLayout) contentView.getParent()).addView(tipLayout);
		} else if (contentView.getParent() instanceof ViewGroup) {
			// Wrap the content view in a FrameLayout so the tip can overlay it
			ViewGroup parentView = (ViewGroup) contentView.getParent();
			int index = parentView.indexOfChild(contentView);
			parentView.removeView(contentView);
			FrameLayout frameLayout = new FrameLayout(tipLayout.getContext());
			ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
			frameLayout.setLayoutParams(layoutParams);
			contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			frameLayout.addView(contentView);
			frameLayout.addView(tipLayout);
			parentView.addView(frameLayout, index, layoutParams);
		} else {
			AppLogger.error(TAG, "ParentView is needed");
			return null;
		}
		return tipLayout;
	}

	public static FrameLayout.LayoutParams createTipLayoutParams() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public static ViewGroup showTip(Activity activity, ViewGroup container,
			int imageId, String title, String message, String buttonText,
			DismissCallback callback) {
		return showTip(activity, -1, container, imageId, title, message,
				buttonText, callback);
	}

	@SuppressLint("InflateParams")
	public static ViewGroup showTip(Activity activity, int top,
			ViewGroup container, int imageId, String title, String message,
			String buttonText, DismissCallback callback) {
		removeExistingTip(activity, container);
		FrameLayout contentView = null;
		if (container == null) {
			contentView = createTipLayout(activity, null, false, top);
		} else {
			contentView = new FrameLayout(activity);
			setFullScreenParams(contentView);
			container.addView(contentView);
			showing = true;
		}
		ViewGroup tipLayout = (ViewGroup) LayoutInflater.from(activity)
				.inflate(AppResources.LayoutRes.vg_tipmanager_extra_ui, null);
		ImageView ivImage = (ImageView) tipLayout
				.findViewById(AppResources.IdRes.iv_extra_ui);
		if (imageId > 0) {
			ivImage.setImageResource(imageId);
		}
		View.OnClickListener listener = new TipDismissListener(container, activity,
				callback);
		TextView tvTitle = (TextView) tipLayout
				.findViewById(AppResources.IdRes.tv_extra_ui_title);
		if (TextUtils.isEmpty(title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(title);
		}
		TextView tvMsg = (TextView) tipLayout
				.findViewById(AppResources.IdRes.tv_extra_ui_msg);
		if (TextUtils.isEmpty(message)) {
			tvMsg.setVisibility(View.GONE);
		} else {
			tvMsg.setText(message);
		}
		Button btn = (Button) tipLayout
				.findViewById(AppResources.IdRes.btn_extra_ui);
		if (TextUtils.isEmpty(buttonText)) {
			btn.setVisibility(View.GONE);
			contentView.setOnClickListener(listener);
		} else {
			btn.setText(buttonText);
			btn.setOnClickListener(listener);
		}
		contentView.addView(tipLayout);
		return tipLayout;
	}

	private static void removeExistingTip(Activity activity, ViewGroup container) {
		if (showing) {
			if (container == null) {
				ViewGroup decorView = (ViewGroup) activity.getWindow()
						.getDecorView();
				View tipView = decorView.findViewById(Integer.MAX_VALUE);
				decorView.removeView(tipView);
			} else {
				View tipView = container.findViewById(Integer.MAX_VALUE);
				container.removeView(tipView);
			}
			showing = false;
		}
	}

	public static FrameLayout createTipLayout(final Activity activity,
			final DismissCallback callback, boolean closable, int top) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		FrameLayout frameLayout = new FrameLayout(activity);
		setFullScreenParams(frameLayout);
		if (closable) {
			frameLayout.setBackgroundResource(AppResources.ColorRes.transparent30);
		} else {
			frameLayout.setBackgroundResource(android.R.color.transparent);
		}
		int actionBarHeight = getStatusBarHeight(activity);
		if (top > 0) {
			actionBarHeight += top;
		} else {
			frameLayout.setOnClickListener(null);
		}
		frameLayout.setPadding(0, actionBarHeight, 0, 0);
		if (closable) {
			ImageButton button = new ImageButton(activity);
			FrameLayout.LayoutParams close = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			close.gravity = 51;
			button.setLayoutParams(close);
			int padding = DensityUtil.dip2px(activity, 16.0F);
			button.setPadding(padding, padding, padding, padding);
			button.setBackgroundResource(AppResources.DrawableRes2.button_tip_close);
			button.setImageResource(AppResources.DrawableRes2.icon_close);
			button.setOnClickListener(new TipClearListener(frameLayout,
					activity, callback));
			frameLayout.addView(button);
		}
		decorView.addView(frameLayout);
		showing = true;
		return frameLayout;
	}

	private static ViewGroup.LayoutParams setFullScreenParams(FrameLayout frameLayout) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		frameLayout.setLayoutParams(params);
		frameLayout.setId(Integer.MAX_VALUE);
		return params;
	}

	// Reads the status bar height from the internal dimen resource; 0 on failure
	public static int getStatusBarHeight(Context ctx) {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = ctx.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}
}
