package com.zallavex.lesscode.core;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Activity window helpers.
 */
public final class b_2 {

    /**
     * Full screen: hides the status bar. Call before setContentView.
     */
    public static void a(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
