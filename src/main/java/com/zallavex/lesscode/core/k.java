package com.zallavex.lesscode.core;

/**
 * Binds one item of a RecyclerView list (c_2).
 */
public interface k<T> {

    void onBindViewHolder(int position, l holder, T item);
}
