/*
 * A WebView with a fixed size and transparent rounded corners. The width is the screen width minus
 * 80dp and the height is 6/5 of that. Each draw renders the web content into an offscreen bitmap,
 * erases four corner wedges with a DST_OUT paint, and copies the result onto the real canvas.
 * onSizeChanged supplies the mask size and radius. draw records the scroll offsets, and the corner
 * paths read them, because the content is laid out in scrolled coordinates.
 */
package com.talvalio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.drarinor.applib.util.DensityUtil;

public class PromotionWebview extends WebView {
    /**
     * Given in dp; onSizeChanged converts it to pixels.
     */
    public static final float CORNER_RADIUS_DP = 8.5f;
    private float cornerRadius;

    private int maskWidth;
    private int maskHeight;

    /**
     * Captured at the start of each draw, before the corner methods read them.
     */
    private int scrollOffsetX;
    private int scrollOffsetY;

    private Paint maskPaint;
    private Paint bitmapPaint;
    private Context context;

    public PromotionWebview(Context context) {
        super(context);
        initPaints(context);
    }

    public PromotionWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public PromotionWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        this.context = context;
        maskPaint = new Paint();
        maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
        // With DST_OUT, the destination keeps alpha only where the source is transparent, so the
        // corner paths clear those pixels to transparent whatever their color.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: at a screen width of 1080px and density 3, 80dp is 240px, so the width is 840
        // and the height is 840/5*6 = 1008. Division comes first, so the height is truncated to a
        // multiple of 6.
        int width = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 80.0F);
        int height = width / 5 * 6;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is recomputed from dp whenever the size changes.
        setMaskSize(w, h, DensityUtil.dip2px(context, CORNER_RADIUS_DP));
    }

    public void setMaskSize(int maskWidth, int maskHeight, float cornerRadius) {
        this.cornerRadius = cornerRadius;
        this.maskWidth = maskWidth;
        this.maskHeight = maskHeight;
    }


    @Override
    public void draw(Canvas canvas) {
        scrollOffsetX = getScrollX();
        scrollOffsetY = getScrollY();

        // The parent has already translated the canvas by minus the scroll, so the visible content
        // sits from (scrollX, scrollY) onward. The bitmap reaches that far and is drawn back at
        // 0,0 in the same space.
        Bitmap bitmap = Bitmap.createBitmap(maskWidth + scrollOffsetX, maskHeight + scrollOffsetY, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        super.draw(bitmapCanvas);

        // The corners are erased only after the content is drawn, because DST_OUT clears only
        // pixels that already exist.
        drawTopLeftCorner(bitmapCanvas);
        drawTopRightCorner(bitmapCanvas);
        drawBottomLeftCorner(bitmapCanvas);
        drawBottomRightCorner(bitmapCanvas);

        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // A new bitmap is created for each frame and freed once it is copied.
        bitmap.recycle();
    }

    /**
     * With radius 24, the wedge spans (0,0), (24,0) and (0,24) with the arc bowed inward. The arc
     * starts at the top point and sweeps back to the start point, which closes the shape.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path cornerPath = new Path();
        cornerPath.moveTo(scrollOffsetX, scrollOffsetY + cornerRadius);
        cornerPath.lineTo(scrollOffsetX, scrollOffsetY);
        cornerPath.lineTo(scrollOffsetX + cornerRadius, scrollOffsetY);
        cornerPath.arcTo(new RectF(scrollOffsetX, scrollOffsetY, scrollOffsetX + cornerRadius * 2, scrollOffsetY + cornerRadius * 2), -90, -90);
        cornerPath.close();
        canvas.drawPath(cornerPath, maskPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path cornerPath = new Path();
        cornerPath.moveTo(scrollOffsetX, scrollOffsetY + maskHeight - cornerRadius);
        cornerPath.lineTo(scrollOffsetX, scrollOffsetY + maskHeight);
        cornerPath.lineTo(scrollOffsetX + cornerRadius, scrollOffsetY + maskHeight);
        cornerPath.arcTo(new RectF(scrollOffsetX, scrollOffsetY + maskHeight - cornerRadius * 2,
                scrollOffsetX + cornerRadius * 2, scrollOffsetY + maskHeight), 90, 90);
        cornerPath.close();
        canvas.drawPath(cornerPath, maskPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path cornerPath = new Path();
        cornerPath.moveTo(scrollOffsetX + maskWidth - cornerRadius, scrollOffsetY + maskHeight);
        cornerPath.lineTo(scrollOffsetX + maskWidth, scrollOffsetY + maskHeight);
        cornerPath.lineTo(scrollOffsetX + maskWidth, scrollOffsetY + maskHeight - cornerRadius);
        cornerPath.arcTo(new RectF(scrollOffsetX + maskWidth - cornerRadius * 2, scrollOffsetY + maskHeight - cornerRadius * 2,
                scrollOffsetX + maskWidth, scrollOffsetY + maskHeight), 0, 90);
        cornerPath.close();
        canvas.drawPath(cornerPath, maskPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path cornerPath = new Path();
        cornerPath.moveTo(scrollOffsetX + maskWidth, scrollOffsetY + cornerRadius);
        cornerPath.lineTo(scrollOffsetX + maskWidth, scrollOffsetY);
        cornerPath.lineTo(scrollOffsetX + maskWidth - cornerRadius, scrollOffsetY);
        cornerPath.arcTo(new RectF(scrollOffsetX + maskWidth - cornerRadius * 2, scrollOffsetY,
                scrollOffsetX + maskWidth, scrollOffsetY + cornerRadius * 2), -90, 90);
        cornerPath.close();
        canvas.drawPath(cornerPath, maskPaint);
    }

}
