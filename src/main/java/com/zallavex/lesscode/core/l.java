package com.zallavex.lesscode.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one RecyclerView item made by c_2.
 */
public class l extends RecyclerView.ViewHolder {

    public l(View itemView) {
        super(itemView);
    }

    /**
     * The child with the given id, cast to the receiving type.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T c(int id) {
        return (T) itemView.findViewById(id);
    }
}
