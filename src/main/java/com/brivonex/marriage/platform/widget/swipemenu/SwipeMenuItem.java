/*
 * Holds the settings of one menu button; SwipeMenuLayout reads them through the package-private
 * getters when it builds one TextView per item, and adds the widths up to get the menu's width.
 */
package com.brivonex.marriage.platform.widget.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its background, width and title.
 */
public class SwipeMenuItem {

    private Drawable background;
    /**
     * Starts at 0, so an item whose width is never set adds nothing to the menu width and its
     * button is zero pixels wide; a menu made only of such items makes hasMenu false.
     */
    private int width;
    private String title;
    /**
     * Defaults used when the setters are never called: 16 sp and opaque white in ARGB.
     */
    private int titleSize = 16;
    private int titleColor = 0xFFFFFFFF;

    /**
     * The context is neither kept nor used.
     */
    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /**
     * @param width in pixels
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * @param size in sp
     */
    public void setTitleSize(int size) {
        titleSize = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    String getTitle() {
        return title;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getTitleColor() {
        return titleColor;
    }
}
