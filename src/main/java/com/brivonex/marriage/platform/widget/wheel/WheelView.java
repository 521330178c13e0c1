/*
 * Everything follows from one float offset: item i is centred when offset equals i * itemHeight,
 * getCurrentItem rounds offset to the nearest index, and onDraw places every item relative to it.
 * A drag changes offset directly within 0..maxOffset; on release a Scroller either flings to a
 * position that rounds to an item or snaps to the nearest item, and computeScroll copies the
 * Scroller's position into offset on every frame. itemHeight comes from the text size, so
 * setTextSize rescales offset to keep the same current item.
 */
package com.brivonex.marriage.platform.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.brivonex.marriage.platform.widget.wheel.adapter.WheelArrayAdapter;

/**
 * A vertical picker: the items scroll past a centre row, and the item that comes to rest there is
 * the current one. Flings slow down and always stop on an item.
 */
public class WheelView extends View {

    private static final int SNAP_DURATION = 200;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private VelocityTracker velocityTracker;

    private WheelArrayAdapter<?> adapter;
    private int visibleItems = 5;
    private int textColor = 0xFF424242;
    private int alphaTextColor = 0x88424242;
    private boolean drawCenter = true;
    private boolean highlightCurrent = true;
    private int itemHeight;
    /** The scroll position in pixels: item i is centred at i * itemHeight. */
    private float offset;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFE0E0E0);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        // Also sets itemHeight, which stays 0 until this runs.
        setTextSize(18);
    }

    public void setViewAdapter(WheelArrayAdapter<?> adapter) {
        this.adapter = adapter;
        // Resets to the first item; with no adapter or an empty one, clampIndex gives max(0, -1) =
        // 0.
        setCurrentItem(0);
        requestLayout();
    }

    /** Whether lines mark the centre row. */
    public void setDrawCenter(boolean drawCenter) {
        this.drawCenter = drawCenter;
        invalidate();
    }

    /** Whether the current item is drawn in the text colour and the others in the alpha colour. */
    public void setHighlightCurrent(boolean highlightCurrent) {
        this.highlightCurrent = highlightCurrent;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    /** Colour of the items other than the current one. */
    public void setAlphaTextColor(int color) {
        alphaTextColor = color;
        invalidate();
    }

    /**
     * @param size in sp
     */
    public void setTextSize(int size) {
        // Read before itemHeight changes so the same item stays current: item 3 with 48 px rows is
        // offset 144, and with 60 px rows it moves to 180.
        int current = getCurrentItem();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        // Each row is twice the text size in pixels; 18 sp with a scaled density of 3 gives 54 px
        // text and 108 px rows.
        itemHeight = (int) (textPaint.getTextSize() * 2);
        offset = current * itemHeight;
        requestLayout();
    }

    public void setCurrentItem(int index) {
        // Stops any fling or snap, which would otherwise overwrite offset on the next frame.
        scroller.forceFinished(true);
        offset = clampIndex(index) * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        if (itemHeight == 0) {
            return 0;
        }
        // Rounds to the nearest item, so more than halfway past a row counts as the next one:
        // offset 170 with 108 px rows is 1.57, item 2.
        return clampIndex(Math.round(offset / itemHeight));
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clampIndex(int index) {
        // An empty adapter gives max(0, min(index, -1)) = 0.
        return Math.max(0, Math.min(index, count() - 1));
    }

    private float maxOffset() {
        return Math.max(0, count() - 1) * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for visibleItems rows plus padding, for example 5 x 108 = 540 px, unless the
        // parent's spec limits it.
        int height = resolveSize(visibleItems * itemHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float centerY = getHeight() / 2f;
        if (drawCenter) {
            // The two lines mark the centre row, half a row above and below the middle.
            canvas.drawLine(0, centerY - itemHeight / 2f, width, centerY - itemHeight / 2f, linePaint);
            canvas.drawLine(0, centerY + itemHeight / 2f, width, centerY + itemHeight / 2f, linePaint);
        }
        int count = count();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        int current = getCurrentItem();
        // Only items whose rows can reach the view are drawn, plus one on each side: offset 540,
        // centre 270 and 108 px rows give items 1 to 8, clamped to the count.
        int first = Math.max(0, (int) ((offset - centerY) / itemHeight) - 1);
        int last = Math.min(count - 1, (int) ((offset + centerY) / itemHeight) + 1);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the text's ascent-to-descent box on y; ascent is negative, so this moves the
        // baseline down.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;
        for (int i = first; i <= last; i++) {
            // The current item lands on centerY and the others follow one row apart.
            float y = centerY + i * itemHeight - offset;
            textPaint.setColor(!highlightCurrent || i == current ? textColor : alphaTextColor);
            canvas.drawText(adapter.getItemText(i).toString(), width / 2f, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch is declined, so the parent receives it.
        if (count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger down lowers offset toward earlier items, clamped to the first
                // and last item.
                offset = Math.max(0, Math.min(maxOffset(), offset - (event.getY() - lastY)));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    // The velocity is negated because offset grows as the finger moves up.
                    scroller.fling(0, (int) offset, 0, -velocity, 0, 0, 0, (int) maxOffset());
                    // the fling ends on an item
                    scroller.setFinalY(clampIndex(Math.round((float) scroller.getFinalY() / itemHeight)) * itemHeight);
                } else {
                    // A slow release settles on the nearest item over SNAP_DURATION milliseconds.
                    int target = getCurrentItem() * itemHeight;
                    scroller.startScroll(0, (int) offset, 0, target - (int) offset, SNAP_DURATION);
                }
                // Starts the frames whose computeScroll moves offset along the scroller.
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
        }
    }
}
