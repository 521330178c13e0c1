package com.zallavex.lesscode.core;

import android.app.Activity;
import android.view.View;

/**
 * findViewById with the cast to the receiving type. Also known as ap.
 */
public class ViewLess {

    @SuppressWarnings("unchecked")
    public static <T extends View> T $(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }
}
