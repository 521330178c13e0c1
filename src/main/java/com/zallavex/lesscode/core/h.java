package com.zallavex.lesscode.core;

import android.view.View;

/**
 * Binds one row of a single-layout list (c_2): fills convertView, already inflated from the
 * layout, for item and returns the row to show.
 */
public interface h<T> {

    View getView(int position, View convertView, m holder, T item);
}
