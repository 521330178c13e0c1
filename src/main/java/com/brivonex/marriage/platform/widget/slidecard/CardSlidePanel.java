/*
 * Shows a list of cards using only two reused child views: nextCard sits behind at 95% size and
 * topCard in front, and bind maps them to the items at currentIndex and currentIndex + 1. A throw,
 * from a swipe or the button, animates topCard off screen. When it ends, onVanished tells the
 * listener, advances currentIndex and rebinds, so the same view snaps back in place carrying the
 * next item. The panel takes a gesture from the grid only once it becomes a horizontal drag that
 * started on the top card, so taps still tick users. The vanishing flag blocks a second throw or a
 * new drag while a card is flying.
 */
package com.brivonex.marriage.platform.widget.slidecard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards, each a grid of users that can be ticked. The top card can be thrown to the
 * left or right by a swipe; the card_left_btn in the panel's layout throws it to the right. When a
 * card is gone the next one shows, until the list runs out.
 * <p>
 * The panel works on the very list given to fillData: appendData adds to that list.
 */
public class CardSlidePanel extends FrameLayout {

    public interface CardSwitchListener {
        /** The card at index is now on top. */
        void onShow(int index);

        /** The last card is gone. */
        void onEnd();

        void onCardVanish(VANISH_TYPE type);

        void onCardVanish(int index, VANISH_TYPE type, Object args);
    }

    public enum VANISH_TYPE {
        LEFT, RIGHT
    }

    private static final long THROW_TIME = 250;
    private static final float NEXT_CARD_SCALE = 0.95f;

    /**
     * 12 dp of space around each card, which is 36 px at a density of 3.
     */
    private final int margin;
    private final int touchSlop;
    private final CardView topCard;
    private final CardView nextCard;
    private View bottomLayout;
    private CardSwitchListener cardSwitchListener;
    private List<CardDataItem> dataList = new ArrayList<CardDataItem>();
    private int currentIndex;
    private boolean vanishing;

    private float downX;
    private float downY;
    private boolean dragging;

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        nextCard = new CardView(context);
        topCard = new CardView(context);
        // nextCard is added first so that it is drawn beneath topCard.
        addView(nextCard, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(topCard, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nextCard.view.setScaleX(NEXT_CARD_SCALE);
        nextCard.view.setScaleY(NEXT_CARD_SCALE);
        // Both cards start empty and hidden until fillData gives them items.
        bind();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The optional bottom layout is pinned to the panel's bottom, and onMeasure takes its
        // height off the cards' height.
        bottomLayout = findViewById(R.id.card_bottom_layout);
        if (bottomLayout != null) {
            ((LayoutParams) bottomLayout.getLayoutParams()).gravity = Gravity.BOTTOM;
        }
        View leftButton = findViewById(R.id.card_left_btn);
        if (leftButton != null) {
            leftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    vanish(VANISH_TYPE.RIGHT);
                }
            });
        }
    }

    public void setCardSwitchListener(CardSwitchListener listener) {
        cardSwitchListener = listener;
    }

    /**
     * Shows list from its first card. The panel keeps this list and adds later data to it.
     */
    public void fillData(List<CardDataItem> list) {
        // The list is kept as given, so appendData grows the caller's own list.
        dataList = list;
        currentIndex = 0;
        bind();
        // An empty list shows no card and sends neither onShow nor onEnd.
        if (cardSwitchListener != null && !dataList.isEmpty()) {
            cardSwitchListener.onShow(currentIndex);
        }
    }

    /**
     * Adds cards at the end; when the stack had run out, the first of them shows.
     */
    public void appendData(List<CardDataItem> list) {
        // This is checked before adding, because only a stack that had run out announces the newly
        // shown card; otherwise the top card does not change. bind still runs so that a card
        // appended right after the last shown one fills the next slot.
        boolean ranOut = currentIndex >= dataList.size();
        dataList.addAll(list);
        bind();
        if (ranOut && cardSwitchListener != null && currentIndex < dataList.size()) {
            cardSwitchListener.onShow(currentIndex);
        }
    }

    /**
     * Redraws the card of item after its users changed; ticks of users no longer on it are
     * dropped.
     */
    public void refreshCard(CardDataItem item) {
        // Ticks are kept only for users still in users. The match uses contains, so it goes by
        // User's equals.
        if (item.selectedUsers != null) {
            List<User> kept = new ArrayList<User>();
            for (User user : item.selectedUsers) {
                if (item.users != null && item.users.contains(user)) {
                    kept.add(user);
                }
            }
            item.selectedUsers = kept;
        }
        // Items are compared by identity, so only a card now on screen is redrawn. Any other card
        // shows the filtered ticks when it next comes up.
        if (topCard.item == item) {
            topCard.bind(item);
        }
        if (nextCard.item == item) {
            nextCard.bind(item);
        }
    }

    private void bind() {
        topCard.bind(currentIndex < dataList.size() ? dataList.get(currentIndex) : null);
        nextCard.bind(currentIndex + 1 < dataList.size() ? dataList.get(currentIndex + 1) : null);
        // Clears the top card's throw or drag offset, because the view that just flew out is
        // reused for the next item.
        topCard.view.setTranslationX(0);
        topCard.view.setRotation(0);
    }

    /**
     * Throws the top card out to the given side.
     */
    private void vanish(final VANISH_TYPE type) {
        // A second throw during the animation, or a throw with no card left, is ignored.
        if (vanishing || currentIndex >= dataList.size()) {
            return;
        }
        vanishing = true;
        // 1.5 widths puts the card fully off the panel even with its 20 degree tilt.
        float target = (type == VANISH_TYPE.LEFT ? -1 : 1) * getWidth() * 1.5f;
        topCard.view.animate().translationX(target).rotation(type == VANISH_TYPE.LEFT ? -20 : 20)
                .setDuration(THROW_TIME).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view's animator keeps its listener for later animations, so it is
                        // cleared here. Otherwise the spring back after a short drag would also
                        // fire onVanished.
                        topCard.view.animate().setListener(null);
                        onVanished(type);
                    }
                }).start();
    }

    private void onVanished(VANISH_TYPE type) {
        vanishing = false;
        // The listener gets both vanish calls with the index of the card that left, before
        // currentIndex moves on. It then gets onShow for the next index, or onEnd when none
        // remain.
        int index = currentIndex;
        if (cardSwitchListener != null) {
            cardSwitchListener.onCardVanish(type);
            cardSwitchListener.onCardVanish(index, type, null);
        }
        currentIndex = index + 1;
        bind();
        if (cardSwitchListener != null) {
            if (currentIndex < dataList.size()) {
                cardSwitchListener.onShow(currentIndex);
            } else {
                cardSwitchListener.onEnd();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture away from the grid, which then
                // receives a cancel instead of a click.
                if (startsDrag(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // A drag needs a shown card under the point where the finger went down, and horizontal
        // movement that passes the touch slop and beats the vertical movement. A mostly vertical
        // move is left to the grid and the parents.
        if (!dragging && !vanishing && topCard.item != null && isOnTopCard(downX, downY)
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            // Keeps parents, such as a scrolling container, from taking the gesture once the card
            // is being dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    private boolean isOnTopCard(float x, float y) {
        return x >= topCard.getLeft() && x < topCard.getRight() && y >= topCard.getTop() && y < topCard.getBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            // A down event reaches here only when no child took it, so the panel claims the
            // gesture only when it began on a shown top card.
            return topCard.item != null && isOnTopCard(downX, downY);
        }
        // Starts a drag for gestures the panel owned from the down event, where interception never
        // happens.
        if (!dragging && action == MotionEvent.ACTION_MOVE) {
            startsDrag(ev);
        }
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        if (action == MotionEvent.ACTION_MOVE) {
            topCard.view.setTranslationX(dx);
            // The tilt grows with the drag: a dx of 200 on a 400 px panel tilts the card 10
            // degrees.
            topCard.view.setRotation(dx / getWidth() * 20);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            // Only a release past a quarter of the width throws the card, which is 100 px on a 400
            // px panel. A cancel or a shorter drag slides the card back.
            if (action == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
                vanish(dx < 0 ? VANISH_TYPE.LEFT : VANISH_TYPE.RIGHT);
            } else {
                topCard.view.animate().translationX(0).rotation(0).setDuration(THROW_TIME).start();
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs after super.onMeasure so that the bottom layout's measured height is known. A
        // 360 x 600 px panel with 36 px margins and a 120 px bottom layout gives cards of 288 x
        // 408.
        int cardWidth = Math.max(0, getMeasuredWidth() - 2 * margin);
        int cardHeight = Math.max(0, getMeasuredHeight() - bottomHeight() - 2 * margin);
        for (CardView card : new CardView[]{topCard, nextCard}) {
            card.measure(MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (CardView card : new CardView[]{topCard, nextCard}) {
            // Replaces FrameLayout's placement of the cards so that both sit at the margin from
            // the top left, while the bottom layout keeps its own placement.
            card.layout(margin, margin, margin + card.getMeasuredWidth(), margin + card.getMeasuredHeight());
        }
    }

    private int bottomHeight() {
        // A bottom layout that is gone takes no height from the cards.
        return bottomLayout == null || bottomLayout.getVisibility() == GONE ? 0 : bottomLayout.getMeasuredHeight();
    }

    /**
     * One card: a grid of avatars with names; a tap ticks or unticks a user.
     */
    private class CardView extends FrameLayout {

        final View view;
        private final GridView gridView;
        private final UserAdapter adapter = new UserAdapter();
        CardDataItem item;

        CardView(Context context) {
            super(context);
            view = LayoutInflater.from(context).inflate(R.layout.widget_slide_card_item, this, false);
            addView(view);
            gridView = (GridView) view.findViewById(R.id.card_grid);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // A tap on a ticked user unticks it. remove returns false when the user was
                    // not ticked, and then the user is added.
                    User user = item.users.get(position);
                    if (item.selectedUsers == null) {
                        item.selectedUsers = new ArrayList<User>();
                    }
                    if (!item.selectedUsers.remove(user)) {
                        item.selectedUsers.add(user);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }

        void bind(CardDataItem data) {
            item = data;
            // The card is made invisible rather than gone, so an empty slot is still measured and
            // placed.
            setVisibility(data == null ? INVISIBLE : VISIBLE);
            adapter.notifyDataSetChanged();
        }

        private class UserAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                return item == null || item.users == null ? 0 : item.users.size();
            }

            @Override
            public Object getItem(int position) {
                return item.users.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.activity_horn_grid_item, parent, false);
                User user = item.users.get(position);
                ImageView avatar = (ImageView) cell.findViewById(R.id.avatar);
                PlatformUtils.displayWidthThumbnail(PlatformUtils.IMAGE_URL + user.getImg(), avatar,
                        AppState.avatarWidth, AppState.getAvatarOptions());
                ((TextView) cell.findViewById(R.id.name)).setText(user.getUser_name());
                // The check view's selected state shows the tick. It is set every time a cell is
                // shown, because cells are reused through convertView.
                cell.findViewById(R.id.check).setSelected(item.selectedUsers != null && item.selectedUsers.contains(user));
                return cell;
            }
        }
    }
}
