package com.brivonex.marriage.platform.video;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Window settings for the capture screen.
 */
public final class WindowHelper {

    private WindowHelper() {
    }

    /**
     * Hides the status bar and keeps the screen on while the activity shows.
     */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
