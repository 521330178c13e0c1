/*
 * Lets the user pick a square crop of a bitmap. fit() places the square and the starting transform
 * whenever the image or view size changes. Panning and pinching then change one shared Matrix, and
 * after each change keepCovered() shifts it back so no part of the square is left empty. onDraw
 * dims around the square, and clip() inverts the same matrix to map the square back onto the
 * bitmap.
 */
package com.brivonex.marriage.platform.widget.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows an image under a fixed square frame in the middle of the view. The image can be dragged
 * and pinch-zoomed but always covers the square; outside the square is dimmed. clip() returns the
 * part of the image inside the square.
 */
public class ClipSquareImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final RectF square = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private final int margin;
    /**
     * The smallest scale at which the image covers the square; fit() sets it, and zooming uses it
     * as the floor.
     */
    private float minScale;
    private float lastX;
    private float lastY;
    /**
     * Pointer count of the last event; a change means the pan reference point must be taken again.
     */
    private int lastPointerCount;

    public ClipSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        maskPaint.setColor(0xAA000000);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // The requested scale is clamped into [minScale, 4 x minScale] and the step is
                // recomputed. For example, minScale 0.96, current 3.5 and factor 1.2 ask for 4.2;
                // that is clamped to 3.84, so the applied factor is about 1.097.
                float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, current * factor));
                factor = target / current;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Centres the image at the smallest size that covers the square. */
    private void fit() {
        Drawable drawable = getDrawable();
        int w = getWidth();
        int h = getHeight();
        if (drawable == null || w == 0 || h == 0) {
            return;
        }
        // Example, assuming a 3x density so the margin is 60 px: a 1080 x 1920 view gives side 960
        // and square (60, 480, 1020, 1440).
        float side = Math.min(w, h) - 2 * margin;
        square.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Taking the larger ratio makes both image sides reach the square: a 2000 x 1000 image
        // gives max(0.48, 0.96) = 0.96 and scales to 1920 x 960.
        minScale = Math.max(side / dw, side / dh);
        matrix.reset();
        matrix.postScale(minScale, minScale);
        // Centres the scaled image; in the example it moves by (-420, 480) and spans 480 to 1440
        // vertically, exactly the square.
        matrix.postTranslate((w - dw * minScale) / 2, (h - dh * minScale) / 2);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Valid because the matrix only ever gets equal-factor scales and translations, so the x
        // scale is the zoom.
        return values[Matrix.MSCALE_X];
    }

    /** Moves the image back so that it covers the square completely. */
    private void keepCovered() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        // Scale never drops below minScale, so at most one side per axis can gap; for example, a
        // left edge at 100 with square left 60 gives dx = -40.
        if (bounds.left > square.left) {
            dx = square.left - bounds.left;
        } else if (bounds.right < square.right) {
            dx = square.right - bounds.right;
        }
        if (bounds.top > square.top) {
            dy = square.top - bounds.top;
        } else if (bounds.bottom < square.bottom) {
            dy = square.bottom - bounds.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        // The scale detector sees every event first, so one move can both zoom and pan.
        scaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // Panning follows the centre of all fingers. When a finger lands or lifts, that centre
        // jumps, so the reference point is reset instead of moving the image.
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                matrix.postTranslate(x - lastX, y - lastY);
                keepCovered();
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (square.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Four bands around the square: full-width strips above and below it, then the parts to
        // its left and right.
        canvas.drawRect(0, 0, w, square.top, maskPaint);
        canvas.drawRect(0, square.bottom, w, h, maskPaint);
        canvas.drawRect(0, square.top, square.left, square.bottom, maskPaint);
        canvas.drawRect(square.right, square.top, w, square.bottom, maskPaint);
        canvas.drawRect(square, borderPaint);
    }

    /**
     * Returns the part of the image inside the square, at the image's own resolution, or null
     * when there is no image.
     */
    public Bitmap clip() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || square.isEmpty()) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        if (source == null || source.isRecycled()) {
            return null;
        }
        Matrix inverse = new Matrix();
        // The inverse maps the square from view coordinates into drawable coordinates; in the fit
        // example, the square becomes (500, 0, 1500, 1000).
        matrix.invert(inverse);
        RectF area = new RectF(square);
        inverse.mapRect(area);
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        // Clamping to the bitmap's edges keeps the crop inside the source when rounding pushes it
        // past; in the example, size is min(1000, 1500, 1000) = 1000.
        int size = Math.min(Math.round(area.width()),
                Math.min(source.getWidth() - left, source.getHeight() - top));
        if (size <= 0) {
            return null;
        }
        return Bitmap.createBitmap(source, left, top, size, size);
    }
}
