/*
 * Inflates a loading layout into this LinearLayout and keeps its text view, so callers can replace
 * the line it shows; the spinner comes from the layout.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;

/**
 * In-page placeholder while content loads: a spinner and a line of text.
 */
public class LoadingView extends LinearLayout {

    /**
     * Found once after inflation; the layout must define the progress_text id.
     */
    private final TextView textView;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.app_list_loading, this, true);
        textView = (TextView) findViewById(R.id.progress_text);
    }

    public void setLoadingText(String text) {
        textView.setText(text);
    }
}
