/*
 * Extends ScrollView with one optional listener that hears each scroll position change after the
 * ScrollView has handled it, and passes the view itself so one listener can serve several views.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every change of its scroll position to a listener.
 */
public class PositionScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(PositionScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Null until set; it holds one listener at a time, and each call replaces the old one.
     */
    private ScrollViewListener scrollViewListener;

    public PositionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass runs first, so the listener sees the view already at its new position.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
