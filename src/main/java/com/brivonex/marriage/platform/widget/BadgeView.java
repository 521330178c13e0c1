/*
 * Centres white 11sp text, and falls back to the badge drawable only when the layout gave no
 * background, so a background set in XML wins.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;

/**
 * Small round unread-count mark on a list row.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTextSize(11);
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.widget_badge_bg);
        }
    }
}
