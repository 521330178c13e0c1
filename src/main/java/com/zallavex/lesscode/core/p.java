package com.zallavex.lesscode.core;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Display sizes.
 */
public final class p {

    /**
     * dp to pixels, rounded: 24 dp at density 3 gives 72.
     */
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Width of the activity's display in pixels.
     */
    public static int a(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
