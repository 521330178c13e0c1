/*
 * Draws a two-state switch from one number, position, which runs from 0 (off) to 1 (on). onDraw
 * computes the track colour, the shrinking inner area and the spot's place from it. toggle sets
 * the state at once and then either jumps position to the end or animates it there. A tap goes
 * through toggle with animation before the listener hears the new state.
 */
package com.brivonex.marriage.platform.widget.form;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.brivonex.marriage.platform.R;

/**
 * An on/off switch: a rounded track with a round spot that slides across. A tap flips it and
 * tells the listener; setToggleOn and setToggleOff change it without telling anyone.
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    /**
     * Length of the slide between the two ends, in milliseconds.
     */
    private static final long ANIMATION_TIME = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int onColor;
    private final int offColor;
    private final int offBorderColor;
    private final int spotColor;
    private final float borderWidth;
    private boolean toggleOn;
    /** Where the spot is: 0 off, 1 on. */
    private float position;
    /**
     * Kept so that a new toggle can cancel a slide still running, leaving only one animator
     * writing position.
     */
    private ValueAnimator animator;
    private OnToggleChanged listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        onColor = getResources().getColor(R.color.widget_toggle_on_color);
        offColor = getResources().getColor(R.color.widget_toggle_off_color);
        offBorderColor = getResources().getColor(R.color.widget_toggle_off_border_color);
        spotColor = getResources().getColor(R.color.widget_toggle_spot_color);
        borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleOn already holds the new state when the listener runs, even though the
                // slide has only begun.
                toggle(!toggleOn, true);
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public void setToggleOn() {
        toggle(true, false);
    }

    public void setToggleOff() {
        toggle(false, false);
    }

    private void toggle(boolean on, boolean animate) {
        toggleOn = on;
        if (animator != null) {
            animator.cancel();
        }
        float target = on ? 1f : 0f;
        if (!animate) {
            position = target;
            invalidate();
            return;
        }
        // The slide starts from wherever the spot is now, so a second tap mid-slide turns it back
        // smoothly instead of jumping to an end.
        animator = ValueAnimator.ofFloat(position, target);
        animator.setDuration(ANIMATION_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets the usual switch size of 50 x 30 dp
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps an exact size from the layout, and under an at-most spec it caps the
        // default at the size allowed.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2;
        rect.set(0, 0, w, h);
        // track: border colour fading to the on colour as the spot moves
        paint.setColor(blend(offBorderColor, onColor, position));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // inner off area shrinks away as the switch turns on
        float inset = borderWidth + (radius - borderWidth) * position;
        if (inset < radius) {
            rect.set(inset, inset, w - inset, h - inset);
            paint.setColor(offColor);
            float r = radius - inset;
            canvas.drawRoundRect(rect, r, r, paint);
        }
        float spotRadius = radius - borderWidth;
        // The spot's centre moves from the radius to the width minus the radius, so a 50 x 30 px
        // switch moves it from x 15 to x 35.
        float cx = radius + (w - 2 * radius) * position;
        paint.setColor(spotColor);
        canvas.drawCircle(cx, radius, spotRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(offBorderColor);
        canvas.drawCircle(cx, radius, spotRadius, paint);
        // The paint is shared across draws, so it goes back to fill for the next frame's track.
        paint.setStyle(Paint.Style.FILL);
    }

    private static int blend(int from, int to, float f) {
        // Each channel is mixed linearly and truncated: halfway between 0xFF000000 and 0xFFFFFFFF
        // each colour channel is 127.5, which gives 0xFF7F7F7F.
        int a = (int) (((from >>> 24) & 0xFF) * (1 - f) + ((to >>> 24) & 0xFF) * f);
        int r = (int) (((from >> 16) & 0xFF) * (1 - f) + ((to >> 16) & 0xFF) * f);
        int g = (int) (((from >> 8) & 0xFF) * (1 - f) + ((to >> 8) & 0xFF) * f);
        int b = (int) ((from & 0xFF) * (1 - f) + (to & 0xFF) * f);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
