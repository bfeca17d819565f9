package com.drarinor.applib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drarinor.applib.AppResources;

/**
 * 圆形图片，可带内外两道边框
 */
public class RoundImageView extends ImageView {

	private int borderThickness = 0;
	private int borderInsideColor = 0;
	private int borderOutsideColor = 0;
	private final Path clipPath = new Path();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.RoundImageView);
		borderThickness = a.getDimensionPixelSize(AppResources.Styleable.RoundImageView_border_thickness, 0);
		borderInsideColor = a.getColor(AppResources.Styleable.RoundImageView_border_inside_color, 0);
		borderOutsideColor = a.getColor(AppResources.Styleable.RoundImageView_border_outside_color, 0);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderThickness);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		canvas.save();
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius - 2 * borderThickness, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (borderThickness > 0) {
			borderPaint.setColor(borderInsideColor);
			canvas.drawCircle(cx, cy, radius - borderThickness * 1.5f, borderPaint);
			borderPaint.setColor(borderOutsideColor);
			canvas.drawCircle(cx, cy, radius - borderThickness / 2f, borderPaint);
		}
	}
}
