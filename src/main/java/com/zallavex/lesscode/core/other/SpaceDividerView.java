/*
 * Draws solid bands of one colour along any of the view's four edges. The spaceLeft, spaceTop,
 * spaceRight and spaceBottom attributes set their sizes, and spaceColor sets their colour. The
 * constructor reads the attributes once into fields and the paint, then onDraw fills each band
 * whose size is positive. The middle is left to the background.
 */
package com.zallavex.lesscode.core.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zallavex.lesscode.core.R;

public class SpaceDividerView extends View {

    private int leftSpace = 0;
    private int topSpace = 0;
    private int rightSpace = 0;
    private int bottomSpace = 0;
    private int spaceColor = 0;

    private Paint paint = new Paint();

    public SpaceDividerView(Context context) {
        this(context, null);
    }

    public SpaceDividerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each size defaults to 0 when its attribute is absent, so a view without attributes draws
     * nothing. The colour defaults to 0, which is fully transparent.
     */
    public SpaceDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SpaceDividerView, defStyleAttr, 0);
        leftSpace = array.getDimensionPixelSize(R.styleable.SpaceDividerView_spaceLeft, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        topSpace = array.getDimensionPixelSize(R.styleable.SpaceDividerView_spaceTop, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        rightSpace = array.getDimensionPixelSize(R.styleable.SpaceDividerView_spaceRight, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        bottomSpace = array.getDimensionPixelSize(R.styleable.SpaceDividerView_spaceBottom, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        spaceColor = array.getColor(R.styleable.SpaceDividerView_spaceColor, 0);
        // The TypedArray is recycled once all values are read; nothing reads from it after this
        // point.
        array.recycle();

        paint.setColor(spaceColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bands use the measured size. On a 100x40 view with leftSpace 4 and topSpace 2, the left
        // band covers x 0..4 over the full height and the top band covers y 0..2 over the full
        // width. Corners where bands overlap are painted twice in the same colour.
        if(leftSpace > 0) {
            canvas.drawRect(0, 0, leftSpace, getMeasuredHeight(), paint);
        }

        if(topSpace > 0) {
            canvas.drawRect(0, 0, getMeasuredWidth(), topSpace, paint);
        }

        if(rightSpace > 0) {
            canvas.drawRect(getMeasuredWidth() - rightSpace, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
        }

        if(bottomSpace > 0) {
            canvas.drawRect(0, getMeasuredHeight() - bottomSpace, getMeasuredWidth(), getMeasuredHeight(), paint);
        }
    }
}
