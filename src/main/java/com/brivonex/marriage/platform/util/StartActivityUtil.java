package com.brivonex.marriage.platform.util;

import android.app.Activity;
import android.content.Intent;

import com.brivonex.marriage.platform.activity.EditPersonalsActivity;

public final class StartActivityUtil {

    private StartActivityUtil() {
    }

    /**
     * Opens the editor of the user's own personal ad.
     */
    public static void launchAddNoticeFriendsActivity(Activity activity) {
        activity.startActivity(new Intent(activity, EditPersonalsActivity.class));
    }
}
