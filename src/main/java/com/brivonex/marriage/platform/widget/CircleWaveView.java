package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.brivonex.marriage.platform.R;

/**
 * Rings that keep spreading out from the centre and fade at the edge, shown while recording.
 * startWave sets them moving; hiding or detaching the view stops them.
 */
public class CircleWaveView extends View {

    private static final long FRAME_DELAY = 30;
    /** How far the rings move per frame, in pixels. */
    private static final float STEP = 2f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float waveInterval;
    private float offset;
    private boolean running;

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.widget_wave_color));
        setWaveInterval(45);
    }

    /**
     * @param interval distance between two rings, in dp
     */
    public void setWaveInterval(int interval) {
        waveInterval = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, interval,
                getResources().getDisplayMetrics());
    }

    public void setWaveColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void startWave() {
        running = true;
        invalidate();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            running = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running || waveInterval <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        int color = paint.getColor();
        int baseAlpha = color >>> 24;
        for (float radius = offset; radius <= maxRadius; radius += waveInterval) {
            // the further out, the fainter
            paint.setAlpha((int) (baseAlpha * (1 - radius / maxRadius) * 0.5f));
            canvas.drawCircle(cx, cy, radius, paint);
        }
        paint.setColor(color);
        offset = (offset + STEP) % waveInterval;
        postInvalidateDelayed(FRAME_DELAY);
    }
}
