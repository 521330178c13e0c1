/*
 * Stand-in for LitePal 1.x's org.litepal.LitePalApplication (no artifact of LitePal is served).
 * Part of the small LitePal replacement in stubs/org/litepal: the application class whose
 * context the database is opened with.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    /**
     * The context of the running application, set when it is constructed.
     */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePalApplication is not the application class");
        }
        return sContext;
    }
}
