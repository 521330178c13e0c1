/*
 * Inflates a title bar into this RelativeLayout and offers setters for its left button, title,
 * right slot, background and bottom shadow. The right slot holds either the text view or the image
 * view: every right setter goes through showRight, which hides both and then shows the chosen one,
 * and remembers it for showRightView. Background setters replace the drawable, while
 * setHeaderAlpha fades whatever drawable is current.
 */
package com.brivonex.marriage.platform.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;

/**
 * The app's title bar: a back button on the left (hidden until shown), a centred title, and on
 * the right either a text or an icon. The back button calls the activity's onBackPressed unless
 * another click listener is put on getLeftView().
 */
public class HeaderView extends RelativeLayout {

    /**
     * Used by the first setRightText overload, which adapts it to a plain click listener.
     */
    public interface HeaderRightViewOnClickListener {
        void headerRightViewOnClickListener(View view);
    }

    private final ImageView leftView;
    private final TextView titleView;
    private final ImageView rightImageView;
    private final TextView rightTextView;
    private final View shadowView;
    /** The right view last set up, the one showRightView brings back. */
    private View rightView;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_header_view, this, true);
        // A background given in XML attributes is kept; only a header without one gets the default
        // colour.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.widget_header_bg_color));
        }
        leftView = (ImageView) findViewById(R.id.left);
        titleView = (TextView) findViewById(R.id.title);
        rightImageView = (ImageView) findViewById(R.id.right_image);
        rightTextView = (TextView) findViewById(R.id.right_text);
        shadowView = findViewById(R.id.header_shadow);
        // This default back action stays until a caller puts another click listener on
        // getLeftView().
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    /**
     * Walks the chain of base contexts because the view may be inflated with a wrapper around the
     * activity; if none is an Activity it returns null, and the back click then does nothing.
     */
    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void showBackButton(boolean show) {
        leftView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLeftButtonVisible(boolean visible) {
        showBackButton(visible);
    }

    /**
     * Takes a raw View visibility constant such as VISIBLE, INVISIBLE or GONE, unlike
     * showBackButton.
     */
    public void setLeftVisibility(int visibility) {
        leftView.setVisibility(visibility);
    }

    public void setLeftImage(int resId) {
        leftView.setImageResource(resId);
    }

    public ImageView getLeftView() {
        return leftView;
    }

    /**
     * The listener must be non-null, because the wrapper calls it on click.
     */
    public void setRightText(String text, final HeaderRightViewOnClickListener listener) {
        setRightText(text, new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.headerRightViewOnClickListener(v);
            }
        });
    }

    /**
     * Switches the right slot to the text view and hides any icon shown before.
     */
    public void setRightText(String text, OnClickListener listener) {
        rightTextView.setText(text);
        rightTextView.setOnClickListener(listener);
        showRight(rightTextView);
    }

    /**
     * The colour stays on the text view for later setRightText calls as well.
     */
    public void setRightText(String text, int textColor, OnClickListener listener) {
        rightTextView.setTextColor(textColor);
        setRightText(text, listener);
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setRightButton(String text, OnClickListener listener) {
        setRightText(text, listener);
    }

    /**
     * Adapts a toolbar-item listener, always passing position 0 for the single right item.
     */
    public void setRightButton(String text, final OnTbItemClickListener listener) {
        setRightText(text, new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, 0);
            }
        });
    }

    public void setRightButton(int iconRes, OnClickListener listener) {
        setRightImage(iconRes, listener);
    }

    /**
     * Switches the right slot to the icon and hides any text shown before.
     */
    public void setRightImage(int iconRes, OnClickListener listener) {
        rightImageView.setImageResource(iconRes);
        rightImageView.setOnClickListener(listener);
        showRight(rightImageView);
    }

    public void setRightImageButton(int iconRes, OnClickListener listener) {
        setRightImage(iconRes, listener);
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public void setMenuText(String text, int textColor, OnClickListener listener) {
        setRightText(text, textColor, listener);
    }

    public void setMenuIcon(int iconRes, OnClickListener listener) {
        setRightImage(iconRes, listener);
    }

    /**
     * Hides both right views but keeps rightView, so showRightView can bring back the last one.
     */
    public void hideRightView() {
        rightImageView.setVisibility(GONE);
        rightTextView.setVisibility(GONE);
    }

    /**
     * Does nothing until a right view has been set.
     */
    public void showRightView() {
        if (rightView != null) {
            rightView.setVisibility(VISIBLE);
        }
    }

    /**
     * Hiding both first keeps at most one right view visible at a time.
     */
    private void showRight(View view) {
        hideRightView();
        rightView = view;
        view.setVisibility(VISIBLE);
    }

    public void setBgColor(int color) {
        setBackground(new ColorDrawable(color));
    }

    /**
     * @param color "#RRGGBB" or "#AARRGGBB"
     */
    public void setBgColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        setBgColor(Color.parseColor(color));
    }

    public void setBgImage(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * Changes the transparency of the background only; title and icons stay opaque.
     *
     * @param alpha 0 (transparent) to 255 (opaque)
     */
    public void setHeaderAlpha(int alpha) {
        // mutate() gives this view its own drawable state, so the alpha does not reach other views
        // that share the drawable. For example, 128 leaves the background about half transparent;
        // with no background nothing changes.
        Drawable background = getBackground();
        if (background != null) {
            background.mutate().setAlpha(alpha);
        }
    }

    /**
     * setBgAlpha and setBackgroundAlpha are aliases of setHeaderAlpha.
     */
    public void setBgAlpha(int alpha) {
        setHeaderAlpha(alpha);
    }

    public void setBackgroundAlpha(int alpha) {
        setHeaderAlpha(alpha);
    }

    /**
     * Style 0 is the flat header laid over content: no bottom shadow. Any other style shows it.
     */
    public void setHeaderStyle(int style) {
        shadowView.setVisibility(style == 0 ? GONE : VISIBLE);
    }

    public void setStyle(int style) {
        setHeaderStyle(style);
    }
}
