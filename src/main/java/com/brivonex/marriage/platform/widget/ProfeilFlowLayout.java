package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;

import java.util.List;

/**
 * Profile tags laid out left to right and wrapped into as many rows as they need. Its height is
 * always that of all rows, so a container smaller than it shows that tags are cut off.
 */
public class ProfeilFlowLayout extends ViewGroup {

    private final int spacing;
    private List<String> data;

    public ProfeilFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    /**
     * Replaces the tags.
     *
     * @param tags one chip per string
     * @param clickable whether the chips take taps (then they go to listener); otherwise taps
     *                  reach the views behind
     * @param textSize chip text size in sp
     * @param max at most this many chips are shown
     */
    public void setData(List<String> tags, boolean clickable, int textSize, int max, OnClickListener listener) {
        data = tags;
        removeAllViews();
        int count = Math.min(tags.size(), max);
        for (int i = 0; i < count; i++) {
            TextView chip = new TextView(getContext());
            chip.setText(tags.get(i));
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            chip.setTextColor(getResources().getColor(R.color.widget_text_color));
            chip.setBackgroundResource(R.drawable.widget_tag_bg);
            chip.setPadding(spacing, spacing / 2, spacing, spacing / 2);
            chip.setSingleLine(true);
            if (clickable) {
                chip.setOnClickListener(listener);
            }
            addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public List<String> getData() {
        return data;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxRowWidth = (widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width)
                - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(maxRowWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > maxRowWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? width : widest + getPaddingLeft() + getPaddingRight(),
                height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
