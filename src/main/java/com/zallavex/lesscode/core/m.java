package com.zallavex.lesscode.core;

import android.view.View;

/**
 * Row helper handed to list callbacks by c_2.
 */
public class m {

    /**
     * The child of the row with the given id, cast to the receiving type.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T a(View convertView, int id) {
        return (T) convertView.findViewById(id);
    }
}
