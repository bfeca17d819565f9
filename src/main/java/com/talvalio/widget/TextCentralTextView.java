/*
 * TextView that draws its text centred both horizontally and vertically on the canvas, using its
 * own paint in place of the default text drawing.
 */
package com.talvalio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 垂直居中文本
 */
public class TextCentralTextView extends TextView {
	TextPaint paint = new TextPaint();

	public TextCentralTextView(Context context) {
		super(context);
		initPaint();
	}

	public TextCentralTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	
	private void initPaint() {
		// Size and color are copied once at construction, so later setTextSize or setTextColor
		// calls do not change the drawn text.
		paint.setTextSize(this.getTextSize());
		paint.setColor(this.getCurrentTextColor());

	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		String text = getText().toString();
		// super.onDraw is not called, so only this centred text appears. Example: a canvas 200 by
		// 100, text width 80, ascent -30 and descent 8 give x 60 and baseline y 50 - (-11) = 61.
		int x = (int) (canvas.getWidth() / 2 - paint.measureText(text) / 2);  
	    int y = (int) (canvas.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2) ;

        canvas.drawText(text, x, y, paint);

	}
}
