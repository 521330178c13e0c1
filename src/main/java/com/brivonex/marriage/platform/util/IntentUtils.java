package com.brivonex.marriage.platform.util;

import android.app.Activity;
import android.content.Intent;

import com.brivonex.marriage.platform.R;

public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * Opens the main screen, passing the "home" extra on, and closes the current one.
     */
    public static void goMainActivity(Activity activity, boolean home) {
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(),
                activity.getString(R.string.class_main_activity));
        intent.putExtra("home", home);
        activity.startActivity(intent);
        activity.finish();
    }
}
