/*
 * Shows an image under a dimmed overlay with a dashed circle at the view centre, lets the user pan
 * it by dragging and zoom it by pinching or double tapping, and cuts out the circular region. The
 * image matrix combines baseMatrix, set on the first global layout that has a drawable so the
 * shorter side covers the crop square, with suppMatrix, which holds the user's pan and zoom. Pan
 * and zoom changes go through updateMatrix, where checkBounds shifts the image back so it still
 * covers the centred square before the combined matrix is applied. getClippedBitmap renders the
 * view, cuts that square and masks it to a circle.
 */
package com.talvalio.ui.CropPicture;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

public class CircleClipImageView extends ImageView implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set once initImage has built baseMatrix and never cleared, so later layouts and later
     * drawables do not re-fit the image.
     */
    private boolean initialized;
    /**
     * Zoom limits apply to the scale held in suppMatrix, not to the total scale, because
     * baseMatrix scaling comes on top.
     */
    private float minScale = DEFAULT_MIN_SCALE;
    private float midScale = DEFAULT_MID_SCALE;
    public static final float DEFAULT_MAX_SCALE = 4.0f;
    public static final float DEFAULT_MID_SCALE = 2.0f;
    public static final float DEFAULT_MIN_SCALE = 0.5f;
    private float maxScale = DEFAULT_MAX_SCALE;
    /**
     * Fits and centres the drawable; built in initImage.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Scratch result of base and supp, overwritten on each getDisplayMatrix call.
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * User pan and zoom, applied after baseMatrix in view pixels; checkBounds also adds its
     * corrective translations here.
     */
    private final Matrix suppMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private TouchHandler touchHandler;
    private Context context;
    /**
     * Side in pixels of the square centred in the view that gets cut out; twice the default
     * radius, so the overlay circle is inscribed in it. Zero until initImage runs.
     */
    private int clipSize;

    public CircleClipImageView(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
        // Matrix scale type is needed for setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
        this.setOnTouchListener(this);
        this.context = context;
        touchHandler = new TouchHandler(context);
    }

    public CircleClipImageView(Context context) {
        this(context, null);
        this.context = context;
    }

    public CircleClipImageView(Context context, AttributeSet attrSet) {
        this(context, attrSet, 0);
        this.context = context;
    }

    /**
     * Needs the view's width and height, so it runs from onGlobalLayout; with no drawable it does
     * nothing and initialized stays false, so the next layout tries again.
     */
    private void initImage() {
        super.setScaleType(ImageView.ScaleType.MATRIX);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            clipSize = Integer.valueOf((int) (viewWidth / 8));
            clipSize = getDefaultClipSizePx(context);
            // On a 1080-pixel-wide screen at density 3 the default radius is 135 px, so clipSize
            // becomes 270.
            clipSize = 2 * clipSize;
            float k = 1;
            // Scales only when the shorter side is below clipSize, so the image can always cover
            // the crop square: 200x300 with clipSize 270 gives k = 1.35 and a 270x405 image.
            // Larger images keep k = 1 and are only centred.
            if (drawableWidth <= drawableHeight) {
                if (drawableWidth < clipSize) {
                    baseMatrix.reset();
                    k = (float) clipSize / (float) drawableWidth;
                    baseMatrix.postScale(k, k);
                }
            } else {
                if (drawableHeight < clipSize) {
                    baseMatrix.reset();
                    k = (float) clipSize / (float) drawableHeight;
                    baseMatrix.postScale(k, k);
                }
            }
            // Centres the scaled image: a 270x405 result in a 1080x1920 view is offset by (405,
            // 757.5).
            baseMatrix.postTranslate((viewWidth - k * drawableWidth) / 2, (viewHeight - k * drawableHeight) / 2);
            // Clears any user transform so the view starts from the fitted base.
            resetMatrix();
            initialized = true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return touchHandler.handleTouch(event);
    }

    @TargetApi(16)
    private void postCompat(View view, Runnable runnable) {
        // On API 16 and later the step runs on the next animation frame; earlier versions
        // approximate a frame with a 16 ms delay.
        if (Build.VERSION.SDK_INT >= 16) {
            view.postOnAnimation(runnable);
            return;
        }
        view.postDelayed(runnable, 16L);
    }

    public final float getScale() {
        // Reads only the X scale entry of suppMatrix, so 1 means as fitted; a single entry is
        // enough because suppMatrix is only scaled uniformly and translated.
        suppMatrix.getValues(matrixValues);
        return matrixValues[0];
    }

    @Override
    public void onGlobalLayout() {
        if (!initialized) {
            initImage();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Bounds are corrected before the matrix is applied, so the applied matrix already includes
     * the correction.
     */
    private void updateMatrix() {
        checkBounds();
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * Compares the mapped image rectangle with the centred clipSize square and shifts suppMatrix
     * so each image edge lies on or outside the square. In a 1920-high view with clipSize 270 the
     * square spans y 825 to 1095, so an image top at 840 gives deltaY = -15. If the image is
     * smaller than the square on an axis, both tests hold and the later bottom or right correction
     * wins.
     */
    private void checkBounds() {
        RectF rectF = getDisplayRect(getDisplayMatrix());
        if (rectF != null) {
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            float deltaX = 0.0f;
            float deltaY = 0.0f;
            if (rectF.top > ((viewHeight - clipSize) / 2)) {
                deltaY = ((viewHeight - clipSize) / 2) - rectF.top;
            }
            if (rectF.bottom < ((clipSize + viewHeight) / 2)) {
                deltaY = ((clipSize + viewHeight) / 2) - rectF.bottom;
            }
            if (rectF.left > ((viewWidth - clipSize) / 2)) {
                deltaX = ((viewWidth - clipSize) / 2) - rectF.left;
            }
            if (rectF.right < ((clipSize + viewWidth) / 2)) {
                deltaX = ((clipSize + viewWidth) / 2) - rectF.right;
            }
            suppMatrix.postTranslate(deltaX, deltaY);
        }
    }

    /**
     * Maps the drawable's intrinsic bounds into the shared displayRect field, so the next call
     * overwrites the result; returns null when there is no drawable.
     */
    private RectF getDisplayRect(Matrix matrix) {
        RectF rect = null;
        Drawable d = getDrawable();
        if (d != null) {
            displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(displayRect);
            rect = displayRect;
        }
        return rect;
    }

    private void resetMatrix() {
        if (suppMatrix != null) {
            suppMatrix.reset();
            setImageMatrix(getDisplayMatrix());
        }
    }

    /**
     * Base is applied first and supp after it, so user translations and zoom focal points are in
     * view pixels. Returns the shared displayMatrix instance.
     */
    protected Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * 获取到裁切的图片
     */
    public Bitmap getClippedBitmap() {
        // Renders the whole view, overlay included, into an offscreen bitmap, then cuts the
        // centred clipSize square; the dimmed corners fall outside the circle mask applied next.
        // The view must be laid out and clipSize set, since createBitmap rejects zero sizes.
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        draw(c);
        Bitmap result = Bitmap.createBitmap(b, (getWidth() - clipSize) / 2, (getHeight() - clipSize) / 2, clipSize, clipSize);
        return toCircleBitmap(result);
    }

    /**
     * Keeps a square of the input and makes everything outside its inscribed circle transparent.
     * The input bitmap is recycled, so callers must not use it afterwards.
     */
    public Bitmap toCircleBitmap(Bitmap bitmap) {

        int min = bitmap.getWidth();
        int max = bitmap.getHeight();

        float roundPx;

        //非正方形的图片取中间的正方形区域
        float left = 0, top = 0, right = 0, bottom = 0;

        // A tall or square input keeps its top square and a wide one keeps its centred square: for
        // 300x200, clip = 50, src is (50,0)-(250,200) and the output is 200x200 with radius 100.
        if (min <= max) {
            roundPx = min / 2;
            bottom = min;
            left = 0;
            right = min;
            max = min;
            top = 0;
            min = max;
        } else {
            roundPx = max / 2;
            float clip = (min - max) / 2;
            left = clip;
            right = min - clip;
            bottom = max;
            min = max;
        }

        final Bitmap output = Bitmap.createBitmap(min, max, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect(0, 0, min, max);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // A round rectangle with corner radius half the side is a circle; its colour only marks
        // coverage.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the circle was drawn, replacing its colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        if (bitmap!=null) {
            bitmap.recycle();
        }
        return output;
    }


    /**
     * Animates suppMatrix toward targetScale about a fixed focal point, changing the scale by 7%
     * per frame.
     */
    private class ZoomAnimator implements Runnable {
        static final float ZOOM_IN_FACTOR = 1.07f;
        static final float ZOOM_OUT_FACTOR = 0.93f;
        private final float targetScale;
        private final float scaleStep;
        private final float focalX;
        private final float focalY;

        public ZoomAnimator(float currentScale, float targetScale, float focalX, float focalY) {
            this.targetScale = targetScale;
            this.focalX = focalX;
            this.focalY = focalY;
            if (currentScale < targetScale) {
                scaleStep = ZOOM_IN_FACTOR;
            } else {
                scaleStep = ZOOM_OUT_FACTOR;
            }
        }

        @Override
        public void run() {
            suppMatrix.postScale(scaleStep, scaleStep, focalX, focalY);
            updateMatrix();

            final float currentScale = getScale();

            if (((scaleStep > 1.0f) && (currentScale < targetScale))
                    || ((scaleStep < 1.0f) && (targetScale < currentScale))) {
                CircleClipImageView.this.postCompat(CircleClipImageView.this, this);
            } else {
                final float deltaScale = targetScale / currentScale;
                suppMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
                updateMatrix();
            }
        }
    }


    /**
     * Passes each touch to the gesture detector for double taps, the scale detector for pinches
     * and its own drag tracking; all three edit suppMatrix.
     */
    private class TouchHandler extends GestureDetector.SimpleOnGestureListener implements
            ScaleGestureDetector.OnScaleGestureListener {

        private float lastX, lastY;

        private VelocityTracker velocityTracker;
        private boolean isDragging;
        private float lastPointerCount;
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;
        private final float touchSlop;

        public TouchHandler(Context context) {
            scaleDetector = new ScaleGestureDetector(context, this);
            gestureDetector = new GestureDetector(context, this);
            gestureDetector.setOnDoubleTapListener(this);
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            // Minimum move in pixels before a drag starts, so finger jitter during a tap does not
            // pan.
            touchSlop = configuration.getScaledTouchSlop();

        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float oldScale, newScale;
            oldScale = getScale();
            float scaleFactor = detector.getScaleFactor();
            if (getDrawable() != null) {
                if (((oldScale < maxScale) && (scaleFactor > 1f))
                        || ((oldScale > minScale) && (scaleFactor < 1f))) {
                    newScale = oldScale * scaleFactor;
                    if (newScale < minScale) {
                        scaleFactor = minScale / oldScale;
                    }
                    if (newScale > maxScale) {
                        scaleFactor = maxScale / oldScale;
                    }
                    suppMatrix.postScale(scaleFactor, scaleFactor, getWidth() / 2, getHeight() / 2);
                    updateMatrix();
                }
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on to report onScale for this gesture.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        public boolean handleTouch(MotionEvent event) {
            // An event consumed here, such as a double tap, skips scale and drag handling.
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }
            this.scaleDetector.onTouchEvent(event);

            // Drag follows the average of all pointer positions, so a pinch also pans by the
            // movement of its centre.
            float x = 0, y = 0;
            final int pointerCount = event.getPointerCount();
            for (int i = 0; i < pointerCount; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            x = x / pointerCount;
            y = y / pointerCount;

            // Adding or lifting a finger makes the average jump, so the baseline and dragging
            // state are reset rather than applying the jump as a pan.
            if (pointerCount != lastPointerCount) {
                isDragging = false;
                if (velocityTracker != null) {
                    velocityTracker.clear();
                }
                lastX = x;
                lastY = y;
            }
            lastPointerCount = pointerCount;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(event);
                    lastX = x;
                    lastY = y;
                    isDragging = false;
                    break;

                case MotionEvent.ACTION_MOVE: {
                    final float dx = x - lastX;
                    final float dy = y - lastY;

                    if (!isDragging) {
                        // Until the move from the baseline reaches touchSlop the baseline stays
                        // put, so the first pan step includes the slop distance.
                        isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (isDragging) {
                        //拖动图片
                        if (getDrawable() != null) {
                            suppMatrix.postTranslate(dx, dy);
                            updateMatrix();
                        }

                        lastX = x;
                        lastY = y;

                        if (velocityTracker != null) {
                            velocityTracker.addMovement(event);
                        }

                    }
                    break;
                }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Zeroing the count makes the next gesture's first event reset the baseline.
                    lastPointerCount = 0;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            try {
                float scale = getScale();
                float x = getWidth() / 2;
                float y = getHeight() / 2;
                if (scale < midScale) {
                    post(new ZoomAnimator(scale, midScale, x, y));
                } else if ((scale >= midScale) && (scale < maxScale)) {
                    post(new ZoomAnimator(scale, maxScale, x, y));
                } else {
                    post(new ZoomAnimator(scale, minScale, x, y));
                }
            } catch (Exception ex) {
            }
            return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The overlay is drawn after the image so it covers it; overlay errors are printed and do
        // not break the draw.
        super.onDraw(canvas);
        try {
            drawOverlay( canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void drawOverlay( Canvas canvas) {

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        Bitmap bm = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);

        if (bm != null) {
            Matrix matrix = new Matrix();
            canvas.save();
            matrix.setScale(1, 1, viewWidth / 2, viewHeight / 2);
            matrix.postTranslate(viewWidth / 2, viewHeight / 2);
            canvas.setMatrix(matrix);

            Paint paint = new Paint();
            canvas.drawBitmap(bm, viewWidth / 2, viewHeight / 2, paint);
            invalidate();

            canvas.restore();

            canvas.save();

            Path path = new Path();
            // Same default radius that initImage doubles into clipSize, so this circle is
            // inscribed in the cut square.
            int pxClipRadius = dpToPx(context, getDefaultClipSize( context));
            path.addCircle(viewWidth / 2, viewHeight / 2, pxClipRadius, Path.Direction.CCW);
            // DIFFERENCE removes the circle from the clip, so the dark fill covers only the area
            // outside it.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawColor(0xDF222222);

            // Dash pattern: 10 on, 5 off, 5 on, 5 off, starting 2 pixels into the pattern.
            float[] interval=new  float[]{10,5,5,5};
            DashPathEffect effects = new DashPathEffect(interval, 2);
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setStyle(Paint.Style.STROKE);
            p.setColor(0xff6f8dd5);
            p.setStrokeWidth(6);
            p.setPathEffect(effects);
            canvas.drawPath(path, p);
        }
    }

    /**
     * 获取默认裁切区域半径
     * @return  返回Dp值
     */
    public static int getDefaultClipSize(Context context) {
        // Screen width in dp divided by 8 and truncated: 1080 px at density 3 gives 360 dp and a
        // radius of 45 dp.
        return (int) (getScreenWidth(context) / context.getResources().getDisplayMetrics().density / 8);
    }

    /**
     * 获取默认裁切区域半径
     * @return  返回Px值
     */
    public static int getDefaultClipSizePx(Context context) {
        return dpToPx(context, getDefaultClipSize(context));
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to nearest: 45 dp at density 2.625 is
        // 118.125, giving 118.
        return (int) (dp * scale + 0.5f);
    }

    private static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Uses the default display width in pixels, not this view's width.
        return wm.getDefaultDisplay().getWidth();
    }

}
