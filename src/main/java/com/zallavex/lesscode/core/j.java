package com.zallavex.lesscode.core;

import android.view.View;

/**
 * Binds one row of a multi-layout list (c_2). getItemViewType picks the layout by its index in
 * the layout array; isEnabled says whether the row can be clicked.
 */
public interface j<T> {

    View getView(int position, View convertView, m holder, T item);

    int getItemViewType(int position);

    boolean isEnabled(int position);
}
