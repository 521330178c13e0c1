/*
 * Holds an ActionSheet choice with one of two kinds of action, chosen by the constructor. The
 * title getter and perform are package-private and are used by ActionSheet.
 */
package com.brivonex.marriage.platform.widget.actionsheet;

import android.view.View;

/**
 * One choice of an ActionSheet: its title and what a tap on it does.
 */
public class ActionSheetItem {

    private final String title;
    private final ActionSheetListener listener;
    private final View.OnClickListener clickListener;

    public ActionSheetItem(String title, ActionSheetListener listener) {
        this.title = title;
        this.listener = listener;
        this.clickListener = null;
    }

    public ActionSheetItem(String title, View.OnClickListener listener) {
        this.title = title;
        this.listener = null;
        this.clickListener = listener;
    }

    String getTitle() {
        return title;
    }

    void perform(View view) {
        // The ActionSheetListener form gets no view; when neither action is set, a tap does
        // nothing.
        if (listener != null) {
            listener.onClick();
        } else if (clickListener != null) {
            clickListener.onClick(view);
        }
    }
}
