/*
 * Wraps the caller's adapter so every row is a SwipeMenuLayout, and gives each row a menu built
 * once from the creator. Touch handling follows one gesture at a time: onDown records the start
 * point and the row under it, startsSwipe decides when a drag becomes a swipe, and onTouchEvent
 * then drags that row's offset and opens or closes it on release. The list tracks at most one open
 * row in openRow; a down outside that row closes it and swallows the whole gesture. Button taps
 * arrive from the row through onMenuItemClick.
 */
package com.brivonex.marriage.platform.widget.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows reveal buttons when swiped to the left. The buttons come from the menu
 * creator; without one it behaves as a plain ListView. A tap on a button is reported with the
 * row's adapter position, then the row closes and the rows are redrawn.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Receives the row's adapter position, the row's own menu and the index of the tapped button.
     */
    public interface OnMenuItemClickListener {
        /**
         * @return true to keep the menu open, false to close it
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Minimum horizontal travel in pixels, taken from the system touch slop, before a drag can
     * become a swipe.
     */
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private SwipeMenuAdapter swipeAdapter;

    private float downX;
    private float downY;
    /**
     * The row under the latest down, or null when the down is between rows or off the list.
     */
    private SwipeMenuLayout touchedRow;
    private SwipeMenuLayout openRow;
    /**
     * The touched row's offset at the down, so a drag on an already open row continues from there
     * instead of jumping to 0.
     */
    private int startOffset;
    private boolean swiping;
    /**
     * Set when a down only closed another row; onTouchEvent then consumes every event of that
     * gesture until up or cancel.
     */
    private boolean closingTap;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
        // Rows are rebound, but rows that already have a menu keep it, because getView only builds
        // a menu for a row that has none.
        if (swipeAdapter != null) {
            swipeAdapter.notifyDataSetChanged();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (swipeAdapter != null) {
            // Stops listening to the old adapter before its wrapper is dropped.
            swipeAdapter.detach();
        }
        swipeAdapter = adapter == null ? null : new SwipeMenuAdapter(adapter);
        super.setAdapter(swipeAdapter);
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        // Without a listener the row always closes.
        boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        if (!keepOpen) {
            row.close();
            if (openRow == row) {
                openRow = null;
            }
            if (swipeAdapter != null) {
                // Rows are rebound from the adapter after the handler has run.
                swipeAdapter.notifyDataSetChanged();
            }
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        // pointToPosition gives an adapter position; subtracting the first visible one gives the
        // child index, so position 12 with 10 first visible is child 2.
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        // Children not built by the wrapping adapter give null.
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        touchedRow = rowAt(downX, downY);
        closingTap = false;
        if (openRow != null && openRow != touchedRow) {
            // a touch elsewhere only closes the open row
            openRow.close();
            openRow = null;
            closingTap = true;
        }
        startOffset = touchedRow == null ? 0 : touchedRow.getOffset();
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // A swipe needs a row with a menu and a drag that passes the slop and is more horizontal
        // than vertical: with slop 16, dx 30 and dy 10 start one, while dx 30 and dy 40 leave the
        // gesture to the list's scrolling.
        if (!swiping && touchedRow != null && touchedRow.hasMenu()
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            // Keeps ancestors from intercepting the rest of the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Once set, stays true until onTouchEvent handles up or cancel.
        return swiping;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(ev);
            // Intercepting at the down sends the whole gesture to onTouchEvent, so the row that
            // was tapped never receives it.
            if (closingTap) {
                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            // Taking over the move takes the gesture away from the child row, which the framework
            // sends a cancel.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (closingTap) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                closingTap = false;
            }
            return true;
        }
        // When the swipe is detected here, while the list itself was handling the touch, a copied
        // event turned into a cancel ends ListView's own tracking before the row is dragged.
        if (!swiping && action == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (swiping) {
            if (action == MotionEvent.ACTION_MOVE) {
                // Moving left raises the offset: a down at x 500 on a closed row followed by a
                // move to x 350 gives 150, which setOffset then clamps.
                touchedRow.setOffset(startOffset + (int) (downX - ev.getX()));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                // Past half the menu the row snaps open, otherwise closed; with a 420 px menu, an
                // offset of 211 opens and 210 closes.
                if (touchedRow.getOffset() > touchedRow.getMenuWidth() / 2) {
                    touchedRow.open();
                    openRow = touchedRow;
                } else {
                    touchedRow.close();
                    if (openRow == touchedRow) {
                        openRow = null;
                    }
                }
            }
            // Consumes every swipe event so ListView does not also scroll or click.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Wraps each row of the caller's adapter in a SwipeMenuLayout; everything else is passed on.
     */
    private class SwipeMenuAdapter extends BaseAdapter {

        private final ListAdapter adapter;
        /**
         * Passes changes of the caller's adapter on to the list, which observes this wrapper.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Stays registered until detach runs when the list gets another adapter.
            adapter.registerDataSetObserver(observer);
        }

        void detach() {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            // A reused row keeps its wrapper and its menu; only the content is rebound, and the
            // row is snapped shut because it now shows another position.
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                row.setContentView(adapter.getView(position, row.getContentView(), parent));
                row.closeNow();
                // The reused row may have been the open one, so it is no longer tracked as open.
                if (openRow == row) {
                    openRow = null;
                }
            } else {
                row = new SwipeMenuLayout(getContext(), adapter.getView(position, null, parent));
            }
            // Each row gets its menu once; the creator fills a new SwipeMenu.
            if (row.getMenu() == null && menuCreator != null) {
                SwipeMenu menu = new SwipeMenu();
                menuCreator.create(menu);
                row.setMenu(menu, SwipeMenuListView.this);
            }
            // Stored so button taps report the adapter position the row now shows.
            row.setPosition(position);
            return row;
        }
    }
}
