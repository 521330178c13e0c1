/*
 * Draws the header of a pull-to-refresh frame and updates its spinner and caption as the frame
 * reports each stage. Reset and prepare show the pull hint, and pulling past the refresh offset
 * switches to the release hint. Refresh start shows the spinner with the refreshing text, and
 * completion hides it with the completed text. Every stage goes through showState, so spinner and
 * caption change together.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header: a spinner and a "pull down / release / refreshing" line. It is both the
 * header view and the UI handler of its PtrFrameLayout.
 */
public class PullHeaderView extends FrameLayout implements PtrUIHandler {

    private final View progressView;
    private final TextView textView;

    public PullHeaderView(Context context) {
        this(context, R.layout.widget_listview_pull_header);
    }

    /**
     * Package-private so another layout can be used; that layout needs a progress view, but the
     * caption view may be absent.
     */
    PullHeaderView(Context context, int layout) {
        super(context);
        LayoutInflater.from(context).inflate(layout, this, true);
        progressView = findViewById(R.id.progress);
        textView = (TextView) findViewById(R.id.progress_text);
        showState(false, R.string.widget_pull_to_refresh);
    }

    private void showState(boolean spinning, int text) {
        // INVISIBLE rather than GONE keeps the spinner's space, so the caption does not shift.
        progressView.setVisibility(spinning ? VISIBLE : INVISIBLE);
        if (textView != null) {
            textView.setText(text);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        showState(false, R.string.widget_pull_to_refresh);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        showState(false, R.string.widget_pull_to_refresh);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        showState(true, R.string.widget_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        showState(false, R.string.widget_refresh_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Only a finger-held pull in the prepare state changes the hint; other moves keep the text
        // the last stage set.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            showState(false, indicator.isOverOffsetToRefresh()
                    ? R.string.widget_release_to_refresh : R.string.widget_pull_to_refresh);
        }
    }
}
