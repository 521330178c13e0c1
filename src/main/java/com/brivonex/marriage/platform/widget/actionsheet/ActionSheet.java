/*
 * Builds a bottom sheet of choices from a list of items, either through the public constructor or
 * through Builder, which turns plain titles into items that report their index to an
 * ActionSheetListener. Rows get a layout by position, so first and last rows can look different
 * from middle ones, and a divider goes between neighbours. The cancelled flag is the shared state:
 * it starts true, and a row tap clears it just before dismissing. That lets the dismiss listener
 * tell a choice from cancel, Back or an outside tap.
 */
package com.brivonex.marriage.platform.widget.actionsheet;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices that rises from the bottom of the screen over a dimmed background, with a
 * cancel button under it. A tap on a choice runs it and closes the sheet; cancel, Back or a tap on
 * the dimmed area (when allowed) only close it.
 */
public class ActionSheet extends PopupWindow {

    /**
     * Callback for sheets made by Builder; index is the position of the tapped title in the array
     * given to setOtherButtonTitles.
     */
    public interface ActionSheetListener {
        void onOtherButtonClick(ActionSheet actionSheet, int index);

        /**
         * @param isCancel true unless the sheet closed because a choice was tapped
         */
        void onDismiss(ActionSheet actionSheet, boolean isCancel);
    }

    /**
     * Reported as isCancel; only a row tap sets it to false.
     */
    private boolean cancelled = true;

    public ActionSheet(Activity context, ArrayList<ActionSheetItem> items) {
        // The public constructor always allows closing by an outside tap and uses the default
        // cancel title.
        this(context, items, context.getString(R.string.widget_dialog_cancel), true);
    }

    private ActionSheet(Context context, final List<ActionSheetItem> items, String cancelTitle,
                        boolean cancelableOnTouchOutside) {
        // The fourth argument makes the popup focusable. The match-parent size makes the root
        // cover the window, so taps outside the sheet land on the root.
        super(LayoutInflater.from(context).inflate(R.layout.view_bottom_pop_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.PopupUpAnimationPreview);
        View root = getContentView();
        LinearLayout container = (LinearLayout) root.findViewById(R.id.items_container);
        LayoutInflater inflater = LayoutInflater.from(context);
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                container.addView(inflater.inflate(R.layout.view_bottom_pop_item_divider, container, false));
            }
            // Layout by position: one item gets the single layout; three items get top, center,
            // bottom; two items get top then bottom.
            int layout = count == 1 ? R.layout.view_bottom_pop_item_single
                    : i == 0 ? R.layout.view_bottom_pop_item_top
                    : i == count - 1 ? R.layout.view_bottom_pop_item_bottom
                    : R.layout.view_bottom_pop_item_center;
            View row = inflater.inflate(layout, container, false);
            ((TextView) row.findViewById(R.id.item_content)).setText(items.get(i).getTitle());
            final ActionSheetItem item = items.get(i);
            row.findViewById(R.id.item_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before dismiss() so the dismiss listener already sees a choice. The
                    // action runs first, so a Builder listener gets onOtherButtonClick before
                    // onDismiss.
                    cancelled = false;
                    item.perform(v);
                    dismiss();
                }
            });
            container.addView(row);
        }
        TextView cancelButton = (TextView) root.findViewById(R.id.cancel_butn);
        cancelButton.setText(cancelTitle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (cancelableOnTouchOutside) {
            // The root fills the window, so a click that reaches it is a tap outside the sheet.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // Making the sheet clickable stops taps on its empty areas from reaching the root and
        // closing it.
        root.findViewById(R.id.sheet).setClickable(true);
    }

    /**
     * Starts a sheet of plain text choices; the fragment manager is not needed for it.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    /**
     * Unlike the public constructor, Builder leaves closing by an outside tap off until
     * setCancelableOnTouchOutside(true) is called.
     */
    public static class Builder {

        private final Context context;
        private boolean cancelableOnTouchOutside;
        private String[] otherButtonTitles = new String[0];
        private String cancelButtonTitle;
        private ActionSheetListener listener;

        Builder(Context context) {
            this.context = context;
            cancelButtonTitle = context.getString(R.string.widget_dialog_cancel);
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelButtonTitle = title;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Shows the sheet at the bottom of the activity the builder was made with.
         */
        public ActionSheet show() {
            List<ActionSheetItem> items = new ArrayList<ActionSheetItem>();
            // A one-element array lets the item listeners, created before the sheet exists, report
            // the sheet once it is built.
            final ActionSheet[] sheet = new ActionSheet[1];
            for (int i = 0; i < otherButtonTitles.length; i++) {
                final int index = i;
                items.add(new ActionSheetItem(otherButtonTitles[i], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onOtherButtonClick(sheet[0], index);
                        }
                    }
                }));
            }
            sheet[0] = new ActionSheet(context, items, cancelButtonTitle, cancelableOnTouchOutside);
            sheet[0].setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (listener != null) {
                        listener.onDismiss(sheet[0], sheet[0].cancelled);
                    }
                }
            });
            // The builder's context must be an Activity for this cast; the sheet is anchored to
            // that activity's decor view.
            View anchor = ((Activity) context).getWindow().getDecorView();
            sheet[0].showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            return sheet[0];
        }
    }
}
