/*
 * Holds two children: the adapter's content view at index 0 and, once setMenu runs, a horizontal
 * strip of buttons. One offset, clamped to 0..menuWidth, drives placement: placeChildren shifts
 * the content left by offset and puts the strip right after it, so both slide together. The list
 * calls setOffset directly while dragging, settle animates the offset for open and close, and
 * closeNow snaps it to 0 when a row is reused. Button taps call back into the owning
 * SwipeMenuListView with the item's index.
 */
package com.brivonex.marriage.platform.widget.swipemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list row of SwipeMenuListView: the adapter's row view with the menu buttons hidden to its
 * right. Swiping moves the row left by up to the menu's width.
 */
class SwipeMenuLayout extends ViewGroup {

    /**
     * Duration in milliseconds of the open and close animation.
     */
    private static final long SETTLE_TIME = 200;

    private View contentView;
    private LinearLayout menuView;
    private SwipeMenu menu;
    private int menuWidth;
    /**
     * How far, in pixels, the row is slid left: 0 is closed and menuWidth is fully open.
     */
    private int offset;
    private int position;
    private ValueAnimator animator;

    SwipeMenuLayout(Context context, View contentView) {
        super(context);
        setContentView(contentView);
    }

    View getContentView() {
        return contentView;
    }

    void setContentView(View view) {
        // Rebinding the same reused content view returns early, so that view is not removed and
        // added again.
        if (contentView == view) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        // Index 0 keeps the content ahead of the menu strip, which setMenu adds later.
        addView(view, 0);
    }

    boolean hasMenu() {
        // A menu with no items, or only zero-width items, counts as none, so the list never starts
        // a swipe on this row.
        return menu != null && menuWidth > 0;
    }

    void setMenu(SwipeMenu menu, final SwipeMenuListView listView) {
        this.menu = menu;
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        // Rebuilt from the item widths below; for example, items of 180 and 240 px give 420, which
        // is also the largest offset.
        menuWidth = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setBackground(item.getBackground());
            // Copied to a final local so each click listener reports its own button's index.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            menuWidth += item.getWidth();
        }
        addView(menuView);
    }

    SwipeMenu getMenu() {
        return menu;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    int getOffset() {
        return offset;
    }

    int getMenuWidth() {
        return menuWidth;
    }

    void setOffset(int value) {
        // A drag past either end stops at the limit: with menuWidth 420, a value of 500 gives 420
        // and a value of -30 gives 0.
        offset = Math.max(0, Math.min(menuWidth, value));
        placeChildren();
    }

    boolean isOpen() {
        return offset > 0;
    }

    void open() {
        settle(menuWidth);
    }

    void close() {
        settle(0);
    }

    void closeNow() {
        // Cancelling first stops a running settle animation from writing its offset back after the
        // snap.
        if (animator != null) {
            animator.cancel();
        }
        setOffset(0);
    }

    private void settle(int target) {
        // A new settle replaces any running one, so two animators never write the offset at once.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from wherever the row is now, so a half-dragged row finishes from its current
        // position.
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(SETTLE_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams lp = contentView.getLayoutParams();
        // Content with no layout params is measured with an unspecified height; otherwise the
        // row's height spec and the child's requested height decide it.
        int childHeightSpec = lp == null ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
        contentView.measure(widthMeasureSpec, childHeightSpec);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        if (menuView != null) {
            // The strip is forced to exactly the summed item widths and the content's height, so
            // every button fills the row's height.
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The row's size is the content's alone; the menu sits outside the row's bounds until it
        // is slid in.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren();
    }

    private void placeChildren() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // For example, with width 1080 and offset 300 the content spans -300..780 and the menu
        // starts at 780.
        contentView.layout(-offset, 0, width - offset, height);
        if (menuView != null) {
            menuView.layout(width - offset, 0, width - offset + menuWidth, height);
        }
    }
}
