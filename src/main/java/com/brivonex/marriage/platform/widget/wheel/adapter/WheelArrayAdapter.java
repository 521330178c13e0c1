package com.brivonex.marriage.platform.widget.wheel.adapter;

import android.content.Context;

/**
 * The items of a WheelView, each shown by its toString().
 */
public class WheelArrayAdapter<T> {

    private final T[] items;

    public WheelArrayAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
