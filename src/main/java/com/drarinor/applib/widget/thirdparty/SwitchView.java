package com.drarinor.applib.widget.thirdparty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件：点击时通知监听器打开或关闭，由监听器决定是否改变状态
 */
public class SwitchView extends View implements View.OnClickListener {

	public interface OnSwitchListener {
		void onSwitchOn(View view);

		void onSwitchOff(View view);
	}

	private boolean opened = false;
	private OnSwitchListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setOnStateChangedListener(OnSwitchListener listener) {
		this.listener = listener;
	}

	public boolean isOpened() {
		return opened;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
		invalidate();
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			setOpened(!opened);
		} else if (opened) {
			listener.onSwitchOff(this);
		} else {
			listener.onSwitchOn(this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		bounds.set(0, 0, getWidth(), h);
		paint.setColor(opened ? Color.parseColor("#4CD864") : Color.LTGRAY);
		canvas.drawRoundRect(bounds, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(opened ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
	}
}
