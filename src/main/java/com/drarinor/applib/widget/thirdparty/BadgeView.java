package com.drarinor.applib.widget.thirdparty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 显示在目标View角上的数字角标
 */
public class BadgeView extends TextView {

	private boolean hideOnNull = true;
	private int maxNumDisp = Integer.MAX_VALUE;

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		setBadgeBackground(9, Color.RED);
		setText(getText());
	}

	/** 圆角背景：圆角半径(dp)和颜色 */
	public void setBadgeBackground(int dipRadius, int badgeColor) {
		float radius = dip2Px(dipRadius);
		float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
		ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radii, null, null));
		background.getPaint().setColor(badgeColor);
		setBackgroundDrawable(background);
	}

	/** 文字为空或"0"时隐藏 */
	public void setHideOnNull(boolean hideOnNull) {
		this.hideOnNull = hideOnNull;
		setText(getText());
	}

	/** 超过此数时显示"数+" */
	public void setMaxNumDisp(int maxNumDisp) {
		this.maxNumDisp = maxNumDisp;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (hideOnNull && (text == null || text.toString().equalsIgnoreCase("0") || text.length() == 0)) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
		super.setText(text, type);
	}

	public void setBadgeCount(int count) {
		setText(count > maxNumDisp ? maxNumDisp + "+" : String.valueOf(count));
	}

	public void setBadgeGravity(int gravity) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = gravity;
		setLayoutParams(params);
	}

	/** 角标的外边距(dp) */
	public void setBadgeMargins(int leftDipMargin, int topDipMargin, int rightDipMargin, int bottomDipMargin) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.leftMargin = dip2Px(leftDipMargin);
		params.topMargin = dip2Px(topDipMargin);
		params.rightMargin = dip2Px(rightDipMargin);
		params.bottomMargin = dip2Px(bottomDipMargin);
		setLayoutParams(params);
	}

	/** 把角标加到目标View上：目标不在FrameLayout中时，用一个FrameLayout把目标和角标包起来 */
	public void setTargetView(View target) {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null) {
			return;
		}
		if (target.getParent() instanceof FrameLayout) {
			((FrameLayout) target.getParent()).addView(this);
		} else if (target.getParent() instanceof ViewGroup) {
			ViewGroup parentContainer = (ViewGroup) target.getParent();
			int groupIndex = parentContainer.indexOfChild(target);
			parentContainer.removeView(target);
			FrameLayout badgeContainer = new FrameLayout(getContext());
			ViewGroup.LayoutParams parentLayoutParams = target.getLayoutParams();
			target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			parentContainer.addView(badgeContainer, groupIndex, parentLayoutParams);
			badgeContainer.addView(target);
			badgeContainer.addView(this);
		}
	}

	private int dip2Px(float dip) {
		return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
}
