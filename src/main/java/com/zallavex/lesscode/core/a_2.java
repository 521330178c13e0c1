package com.zallavex.lesscode.core;

import android.content.Context;

/**
 * Global configuration of the library. The setters fill the single builder; b() publishes what
 * they set, and the other helpers read the published values (application context, logging,
 * update download folder).
 */
public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    static Context appContext;
    static boolean debug;
    static String tag = "lesscode";
    static String downloadPath;

    private Context context;
    private boolean logDebug;
    private String logTag = tag;
    private String updateDownloadPath;

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public a_2 a(Context context) {
        this.context = context;
        return this;
    }

    public a_2 a(boolean debug, String tag) {
        this.logDebug = debug;
        this.logTag = tag;
        return this;
    }

    /**
     * downloadPath is the folder update packages are saved to (null: the app's external download
     * folder). The system download notification reports progress, so notificationFrequency and
     * iconRes are not used by this build.
     */
    public a_2 a(String downloadPath, int notificationFrequency, int iconRes) {
        this.updateDownloadPath = downloadPath;
        return this;
    }

    public void b() {
        appContext = context;
        debug = logDebug;
        tag = logTag;
        downloadPath = updateDownloadPath;
    }
}
